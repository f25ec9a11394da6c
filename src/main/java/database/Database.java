package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.solrivo.android.main.utility.AppConstants;

/**
 * The app's one handle on the dictionary database at AppConstants.getDatabasePath(). Queries take
 * one SQL string; a failing query gives null and a failing statement is only logged, as callers
 * expect. Transactions commit when they end.
 */
public class Database {
    private static Database instance;

    /**
     * Volatile because isInvalid and getWritableDatabase read it without the lock.
     */
    private volatile SQLiteDatabase database;

    private Database() {
    }

    public static synchronized Database getInstance(Context context) {
        if (instance == null) {
            instance = new Database();
        }
        return instance;
    }

    // Opens the file unless it is open already
    public synchronized void open() {
        if (database == null || !database.isOpen()) {
            // No CREATE_IF_NECESSARY flag: the file must already exist, otherwise an
            // SQLiteException is thrown from here.
            database = SQLiteDatabase.openDatabase(AppConstants.getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public boolean isInvalid() {
        // A local copy, so the null check and isOpen() test the same object even if close() runs
        // in between.
        SQLiteDatabase db = database;
        return db == null || !db.isOpen();
    }

    public SQLiteDatabase getWritableDatabase() {
        return database;
    }

    /**
     * Every call below needs open() first; after close(), the field is null.
     */
    public Cursor query(String sql) {
        try {
            // There are no bind arguments, so values must be written into the SQL string itself.
            return database.rawQuery(sql, null);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void execSQL(String sql) {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public long insert(String table, ContentValues values) {
        return database.insert(table, null, values);
    }

    public int update(String table, ContentValues values, String where) {
        return database.update(table, values, where, null);
    }

    public int delete(String table, String where) {
        return database.delete(table, where, null);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    // Commits; does nothing when this thread has no transaction open
    public void endTransaction() {
        // Called outside a transaction, this does nothing instead of throwing.
        if (database.inTransaction()) {
            // There is no rollback path: every transaction opened here ends committed.
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }
}
