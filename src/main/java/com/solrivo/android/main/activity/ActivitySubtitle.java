/*
 * Lets the user pick a subtitle file and has Util.processSubtitleFile write a version with word
 * meanings. The picked Uri arrives in onActivityResult, and translate turns it into a local file
 * and processes it on a worker thread with the shared listener. The listener posts each reported
 * line to the list and, when done, stores the output file that Share sends and the final status
 * check reads. Pick stays disabled while a file is being processed.
 */
package com.solrivo.android.main.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import database.Database;

/**
 * Subtitle translator: a picked subtitle file is written again
 * with the meaning of each word by Util.processSubtitleFile; the lines show as they are done.
 */
public class ActivitySubtitle extends StudyActivity {

    /**
     * Receives progress from the worker thread that translate starts: a line or error message per
     * update, then the written file.
     */
    public interface SubtitleListener {
        void onUpdate(String line);

        void onFinished(File file);
    }

    private static final int REQUEST_PICK_FILE = 1;

    private ArrayAdapter<String> lineAdapter;
    private TextView statusText;
    private Button pickButton;
    private Button shareButton;
    private CheckBox onceCheck;
    /**
     * Set only by onFinished; stays null while working or after a failure, which Share and the
     * final status check rely on.
     */
    private File outputFile;

    private final SubtitleListener listener = new SubtitleListener() {
        @Override
        public void onUpdate(final String line) {
            // The update arrives on the worker thread; String.valueOf turns a null message into
            // the text "null", so the adapter is never handed null.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An error message may be null
                    lineAdapter.add(String.valueOf(line));
                }
            });
        }

        @Override
        public void onFinished(final File file) {
            // Posted from the worker before the status runnable that translate posts once
            // processing returns, so that runnable already sees outputFile set.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    outputFile = file;
                    statusText.setText(getString(R.string.subtitle_saved, file.getAbsolutePath()));
                    shareButton.setEnabled(true);
                }
            });
        }
    };

    public ActivitySubtitle() {
        super(R.layout.study_subtitle, R.string.subtitle_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusText = findViewById(R.id.subtitle_status);
        pickButton = findViewById(R.id.subtitle_pick);
        shareButton = findViewById(R.id.subtitle_share);
        onceCheck = findViewById(R.id.subtitle_once);
        lineAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.subtitle_lines)).setAdapter(lineAdapter);
    }

    public void onPickClick(View v) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    public void onShareClick(View v) {
        if (outputFile != null) {
            Util.shareFile(this, outputFile.getAbsolutePath(), Intent.ACTION_SEND);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this screen's own request with a successful result and a Uri starts a run; a
        // cancelled picker leaves the previous result in place.
        if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            translate(data.getData());
        }
    }

    private void translate(final Uri uri) {
        // Clears the last run's lines and output and disables Pick until the worker's final
        // runnable turns it back on, so two runs can't overlap.
        lineAdapter.clear();
        outputFile = null;
        shareButton.setEnabled(false);
        pickButton.setEnabled(false);
        statusText.setText(R.string.subtitle_working);
        // The checkbox is read on the main thread, before the worker starts.
        final boolean once = onceCheck.isChecked();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Database db = Util.openDatabase(ActivitySubtitle.this);
                if (db != null) {
                    try {
                        // toFile runs here on the worker because it may copy the whole file.
                        Util.processSubtitleFile(db, ActivitySubtitle.this, toFile(uri), once, listener);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The error text shows as a line; outputFile stays null, so the final
                        // status becomes the failure message.
                        listener.onUpdate(e.getMessage());
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pickButton.setEnabled(true);
                        // No database means nothing was processed; a database but no output file
                        // means processing ended without onFinished.
                        if (db == null) {
                            statusText.setText(R.string.subtitle_no_data);
                        } else if (outputFile == null) {
                            statusText.setText(R.string.subtitle_failed);
                        }
                    }
                });
            }
        }).start();
    }

    // A file Uri is read in place; other content is copied into the cache under its own name
    private File toFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // The last path segment is the fallback name; the provider's display name replaces it when
        // the query returns one.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // getName drops any directory part of the name, so the copy lands directly in the cache
        // directory; an existing file of that name is overwritten.
        File file = new File(getCacheDir(), new File(name).getName());
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KB chunks until read returns -1; the finally block closes both streams
            // even when a read or write throws.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
