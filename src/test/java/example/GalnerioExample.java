/*
 * Runs a sample of the Galnerio helpers end to end, with verbose argument logging printed to
 * standard output. It creates a table, inserts two rows whose data lists become byte blobs, and
 * queries them. It then reopens the file read-only, queries again, and deletes the file.
 */
package example;

import android.database.Cursor;

import app.galnerio.SqlCommand;
import app.galnerio.SqliteDatabaseWrapper;
import app.galnerio.debug.DebugSettings;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Stores and reads rows through SqlCommand and SqliteDatabaseWrapper, with verbose logging on.
 * Run with: mvn -q test -Dtest=GalnerioExample
 */
@RunWith(RobolectricTestRunner.class)
public class GalnerioExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        DebugSettings.verboseLogging = true;
        String path = File.createTempFile("galnerio", ".db").getPath();
        SqliteDatabaseWrapper wrapper = new SqliteDatabaseWrapper(path, 1, false, 1);
        wrapper.openDatabase();
        System.out.println(wrapper.getLogPrefix() + "opened " + path);
        wrapper.getDatabase().execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY, title TEXT, data BLOB)");
        // In the second row, 256 keeps only its low byte, so its data is the bytes 0 and 7.
        for (SqlCommand insert : List.of(
                new SqlCommand("INSERT INTO note (title, data) VALUES (?, ?)", List.of("first", List.of(1, 2, 255))),
                new SqlCommand("INSERT INTO note (title, data) VALUES (?, ?)", List.of("second", List.of(256, 7))))) {
            System.out.println("run " + insert);
            wrapper.getDatabase().execSQL(insert.getSql(), insert.getArgumentArray());
        }
        SqlCommand query = new SqlCommand("SELECT id, title, data FROM note WHERE id >= ? AND title <> ?", List.of(1, "third"));
        // The integer 1 is written into the SQL, while the string third keeps its placeholder; the
        // queries below still run with the original command.
        System.out.println("inlined: " + query.inlineArguments());
        printRows(wrapper, query);
        wrapper.close();

        wrapper.openReadOnly();
        System.out.println("read-only again:");
        printRows(wrapper, query);
        wrapper.close();
        SqliteDatabaseWrapper.deleteDatabaseAt(path);
        System.out.println("deleted: " + !new File(path).exists());
    }

    private static void printRows(SqliteDatabaseWrapper wrapper, SqlCommand query) {
        // rawQuery takes string arguments, so each argument is bound in its string form.
        try (Cursor cursor = wrapper.getDatabase().rawQuery(query.getSql(), query.getSqlArgsAsStrings())) {
            while (cursor.moveToNext()) {
                // Blobs print as their signed byte values, so 255 shows as -1.
                System.out.println("  row " + cursor.getInt(0) + " " + cursor.getString(1) + " "
                        + SqlCommand.toDebugString(cursor.getBlob(2)));
            }
        }
    }
}
