/*
 * Holds one SQLite database handle together with its path, id and settings. The handle stays null
 * until openDatabase or openReadOnly assigns it, so close and both getters depend on one of those
 * running first. getLogPrefix tags log lines with the database id and the current thread.
 */
package app.galnerio;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class SqliteDatabaseWrapper {
    public SQLiteDatabase database;
    public final String path;

    public final boolean exclusive;
    public final int databaseId;
    public final int version;
    public boolean isOpen;

    /**
     * singleInstance is stored as exclusive. version is only stored here.
     */
    public SqliteDatabaseWrapper(String path, int databaseId, boolean singleInstance, int version) {
        this.path = path;
        exclusive = singleInstance;
        this.databaseId = databaseId;
        this.version = version;
    }

    public static void deleteDatabaseAt(String path) {
        SQLiteDatabase.deleteDatabase(new File(path));
    }

    public void close() {
        database.close();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public String getLogPrefix() {
        return "[" + getThreadInfo() + "] ";
    }

    public String getThreadInfo() {
        Thread thread = Thread.currentThread();
        // Gives text such as "3,main(2)": the database id, then the thread name and its id.
        return databaseId + "," + thread.getName() + "(" + thread.getId() + ")";
    }

    public SQLiteDatabase getDatabaseInstance() {
        return database;
    }

    public void openDatabase() {
        // Opens the file read-write and creates it if it does not exist.
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    public void openReadOnly() {
        // The empty handler replaces the default corruption handling, so a corrupt file is left in
        // place instead of being deleted.
        database = SQLiteDatabase.openDatabase(
                path, null, SQLiteDatabase.OPEN_READONLY
                , new DatabaseErrorHandler() {
                    @Override
                    public void onCorruption(SQLiteDatabase db) {
                        // 忽略数据库损坏
                    }
                }
        );
    }
}
