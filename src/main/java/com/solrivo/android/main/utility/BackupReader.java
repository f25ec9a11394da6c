package com.solrivo.android.main.utility;

import android.content.Context;

import database.Database;
import model.ExportData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the user's data out of the database and the preferences as export entries, each with a
 * file under the given path. Empty tables give no entry.
 */
public class BackupReader {
    private final String path;
    private final Database database;
    private final Context context;

    public BackupReader(String path, Database database, Context context) {
        this.path = path;
        this.database = database;
        this.context = context;
    }

    public List<ExportData> readEntries() {
        // Fixed order: the four word tables, then the preferences; every entry uses the same base
        // path.
        List<ExportData> entries = new ArrayList<>();
        entries.add(Util.createWordExport(database, "wn_history_new", "History", "hst", path));
        entries.add(Util.createWordExport(database, "wn_lwp_new", "Favorite", "fvt", path));
        entries.add(Util.createWordExport(database, "wn_word_of_day", "Log View", "wod", path));
        entries.add(Util.createWordExport(database, "words", "User Word", "usr", path));
        entries.add(Util.createPreferenceExport(context, path));
        return entries;
    }
}
