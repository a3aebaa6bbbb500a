package app.galnerio.debug;

/**
 * Static and shared by every test in the process; GalnerioTest resets it after each one.
 */
public class DebugSettings {
    // Logs every SqlCommand argument before and after normalizeArgument converts it.
    public static boolean verboseLogging = false;
}
