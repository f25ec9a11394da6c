package com.solrivo.android.main.utility;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import model.Question;

/**
 * The question of the day, serialised into the app's cache folder (question_cache/&lt;yyyyMMdd&gt;).
 * A question saved on another day is not returned, so a new one is picked each day; clearing
 * the cache folder drops it too.
 */
public final class QuestionCache {

    private QuestionCache() {
    }

    /** Today's question, or null when none is saved or it cannot be read. */
    public static Object load(Context context) {
        // A day's file lives only under that day's name, so a question saved yesterday is never
        // found here.
        File file = todayFile(context);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /** Saves the question as today's; questions of earlier days are deleted. */
    public static void save(Question question, Context context) {
        File file = todayFile(context);
        // Empties the folder first, today's own file included, so at most one day is ever kept;
        // listFiles gives null when the folder does not exist yet.
        File[] old = file.getParentFile().listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        // Runs after the clean-up, so the first save creates the folder.
        file.getParentFile().mkdirs();
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(question);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // No partial file is left behind for load to find.
            file.delete();
        }
    }

    private static File todayFile(Context context) {
        // Eight ASCII digits whatever the device language (Locale.US); the day follows the default
        // time zone, so the question changes at local midnight.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return new File(new File(context.getCacheDir(), "question_cache"), day);
    }
}
