package com.solrivo.android.main.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.Database;
import downloader.DownloadCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * First-time data setup: builds the dictionary database at AppConstants.getDatabasePath() from
 * the SQL script in the assets, masks the hidden columns, prepares the data with upgradeData and
 * reports to the callback. The user's words and lists in an older database are kept through the
 * backup path, which upgradeData imports again.
 */
public class BackgroundRunnable implements Runnable {
    private static final String SCRIPT = "dictionary.sql";

    // Table and column of each field that is stored masked
    private static final String[][] MASKED_COLUMNS = {
            {"words", "mping"},
            {"second", "details"},
            {"samples", "sample"}
    };

    private final Context context;
    private final DownloadCallback callback;

    public BackgroundRunnable(Context context, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Saves the user's data from the current database to the backup path before the file
            // is replaced; upgradeData imports it again.
            Util.restoreBackupIfNeeded(context, Util.openDatabase(context));
            // Closed so no open handle points at the file that is deleted and replaced below.
            Database.getInstance(context).close();

            File target = new File(AppConstants.getDatabasePath());
            // Built in a .tmp file and swapped in only after the whole script succeeded, so a
            // failure leaves the old database in place.
            File temp = new File(target.getPath() + ".tmp");
            target.getParentFile().mkdirs();
            // Removes a .tmp file and its journal files left by an earlier failed run.
            SQLiteDatabase.deleteDatabase(temp);
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(temp, null);
            // One transaction makes the build all-or-nothing and is much faster than a commit per
            // statement.
            db.beginTransaction();
            try {
                runScript(db);
                maskColumns(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
            // Also removes the old database's journal files, which must not be applied to the new
            // file.
            SQLiteDatabase.deleteDatabase(target);
            // renameTo reports failure by returning false, not by throwing.
            if (!temp.renameTo(target)) {
                throw new IllegalStateException("Can not move the database to " + target);
            }
            // The main file has already moved; this clears the .tmp file's remaining journal
            // files.
            SQLiteDatabase.deleteDatabase(temp);

            Util.upgradeData(context, true);
            callback.onDownloaded();
        } catch (Exception e) {
            e.printStackTrace();
            // onDownloaded is reached only after upgradeData returned; every failure ends here
            // instead.
            callback.onDownloadFailed(e);
        }
    }

    // Runs the script's statements; each ends with ';' at the end of a line, "--" starts a comment line
    private void runScript(SQLiteDatabase db) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(SCRIPT), "UTF-8"));
        try {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                // Only whole comment lines are skipped; text after the last ';' in the file is
                // never run.
                if (trimmed.isEmpty() || trimmed.startsWith("--")) {
                    continue;
                }
                // The untrimmed line and its line break are kept, so multi-line statements run as
                // written.
                statement.append(line).append('\n');
                if (trimmed.endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
        } finally {
            reader.close();
        }
    }

    // The script holds these fields plain; they are stored masked by Util.xorBytes
    private void maskColumns(SQLiteDatabase db) throws Exception {
        for (String[] column : MASKED_COLUMNS) {
            // All rows are read before any update, so the cursor is already closed while the table
            // changes.
            List<String> rowIds = new ArrayList<>();
            List<String> plain = new ArrayList<>();
            // NULL fields are left as they are; rowid identifies each row for its update.
            Cursor cursor = db.query(column[0], new String[]{"rowid", column[1]}, column[1] + " IS NOT NULL", null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    rowIds.add(cursor.getString(0));
                    plain.add(cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
            for (int i = 0; i < rowIds.size(); i++) {
                byte[] bytes = plain.get(i).getBytes("UTF-8");
                Util.xorBytes(bytes);
                ContentValues values = new ContentValues();
                values.put(column[1], new String(bytes, "UTF-8"));
                db.update(column[0], values, "rowid = ?", new String[]{rowIds.get(i)});
            }
        }
    }
}
