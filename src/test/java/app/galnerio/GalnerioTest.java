/*
 * Tests the Galnerio database helpers under Robolectric. It covers SqlCommand's conversion of
 * integer-list arguments to bytes, its string and debug forms, the inlining of numeric arguments
 * into the SQL, and its value equality. It then runs a full SqliteDatabaseWrapper round trip
 * through a real file. The verbose-logging flag is a static shared by every test, so it is reset
 * after each one.
 */
package app.galnerio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import app.galnerio.debug.DebugSettings;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GalnerioTest {
    @After
    public void quiet() {
        DebugSettings.verboseLogging = false;
    }

    @Test
    public void argumentsTurnIntegerListsIntoLowBytesAndLeaveOthers() {
        SqlCommand command = new SqlCommand("INSERT INTO t VALUES (?, ?, ?, ?)",
                Arrays.asList(List.of(1, 255, 256, -1), null, "a", 7L));
        Object[] arguments = command.getArgumentArray();
        // Each integer keeps only its low byte as a signed value: 255 is 0xFF, read as -1, and 256
        // is 0x100, whose low byte is 0.
        assertArrayEquals(new byte[] {1, -1, 0, -1}, (byte[]) arguments[0]);
        // Null, strings and longs pass through unconverted.
        assertEquals(Arrays.asList(null, "a", 7L), Arrays.asList(arguments).subList(1, 4));
        // The string form is built from the arguments as given, so the list prints whole rather
        // than as bytes, the long 7 becomes "7" and null stays null.
        assertArrayEquals(new String[] {"[1, 255, 256, -1]", null, "a", "7"}, command.getSqlArgsAsStrings());
        assertEquals("SELECT ? [[1, -1]]", new SqlCommand("SELECT ?", List.of(new byte[] {1, -1})).toString());
        // Debug strings recurse into nested maps and print byte arrays as their signed values.
        assertEquals("{k={n=[2]}}", SqlCommand.toDebugString(Map.of("k", Map.of("n", new byte[] {2}))));
    }

    @Test
    public void verboseLoggingLogsEachArgumentBeforeAndAfter() {
        DebugSettings.verboseLogging = true;
        new SqlCommand("SELECT ?", List.of(List.of(3))).getArgumentArray();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Galnerio");
        // Two lines go under the Galnerio tag: one before conversion, ending in the list's own
        // form, and one after it, naming byte[] with its value.
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.endsWith(" [3]"));
        assertEquals("arg byte[] [3]", logs.get(1).msg);
    }

    @Test
    public void inlineArgumentsWritesIntegersAndKeepsTheRest() {
        SqlCommand inlined = new SqlCommand("SELECT * FROM t WHERE id = ? AND n = ? AND name = ?",
                List.of(5, 6L, "a")).inlineArguments();
        // Integer and long arguments are written into the SQL in order, while the string keeps its
        // placeholder and stays as the only argument.
        assertEquals(new SqlCommand("SELECT * FROM t WHERE id = 5 AND n = 6 AND name = ?", List.of("a")), inlined);
        for (SqlCommand unchanged : List.of(
                new SqlCommand("SELECT ?1", List.of(5)),
                new SqlCommand("SELECT ?, ?", List.of(5)),
                new SqlCommand("SELECT ?", List.of(5, 6)),
                new SqlCommand("SELECT ?", null))) {
            // Numbered placeholders, too many or too few arguments, and null arguments each make
            // inlining hand back the very same command.
            assertSame(unchanged, unchanged.inlineArguments());
        }
    }

    @Test
    public void equalsComparesByteArraysByContentAndNullsAsEqual() {
        SqlCommand command = new SqlCommand("SELECT ?", List.of(new byte[] {1, 2}));
        SqlCommand same = new SqlCommand("SELECT ?", List.of(new byte[] {1, 2}));
        assertEquals(command, same);
        assertEquals(command.hashCode(), same.hashCode());
        assertNotEquals(command, new SqlCommand("SELECT ?", List.of(new byte[] {1, 3})));
        // A null SQL text is not equal to a present one with the same arguments.
        assertNotEquals(command, new SqlCommand(null, List.of(new byte[] {1, 2})));
        assertEquals(new SqlCommand("SELECT ?", Arrays.asList((Object) null)),
                new SqlCommand("SELECT ?", Arrays.asList((Object) null)));
    }

    @Test
    public void wrapperOpensRunsReopensReadOnlyAndDeletes() throws Exception {
        // Appending -new gives a path that no file holds yet, so the exists check below shows that
        // openDatabase creates the file.
        File file = new File(File.createTempFile("galnerio", ".db").getPath() + "-new");
        SqliteDatabaseWrapper wrapper = new SqliteDatabaseWrapper(file.getPath(), 3, false, 1);
        wrapper.openDatabase();
        assertTrue(file.exists());
        // The prefix holds the second constructor argument, 3, then the current thread's name and
        // id.
        assertEquals("[3," + Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + ")] ",
                wrapper.getLogPrefix());
        wrapper.getDatabase().execSQL("CREATE TABLE t (b BLOB)");
        SqlCommand insert = new SqlCommand("INSERT INTO t VALUES (?)", List.of(List.of(9, 300)));
        wrapper.getDatabase().execSQL(insert.getSql(), insert.getArgumentArray());
        wrapper.close();

        wrapper.openReadOnly();
        try (Cursor cursor = wrapper.getDatabase().rawQuery("SELECT b FROM t", null)) {
            assertTrue(cursor.moveToFirst());
            // 300 is 0x12C, so its stored low byte is 0x2C, which is 44.
            assertArrayEquals(new byte[] {9, 44}, cursor.getBlob(0));
        }
        // After the read-only reopen, any write fails.
        assertThrows(SQLiteException.class, () -> wrapper.getDatabase().execSQL("DELETE FROM t"));
        wrapper.close();
        SqliteDatabaseWrapper.deleteDatabaseAt(file.getPath());
        assertFalse(file.exists());
    }
}
