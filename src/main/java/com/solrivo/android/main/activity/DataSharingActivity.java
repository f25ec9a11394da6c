/*
 * Lists the sibling packages this screen can import from, each marked installed or not, then runs
 * the import on a worker thread when the button is tapped. The worker opens the database with
 * Util.openDatabase, passes it to Util.cleanSiblingAppData and reports back on the UI thread. The
 * button stays disabled and the progress bar visible until that report arrives.
 */
package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import database.Database;

/**
 * Direct share: brings the user words, history, favourites and word-of-day log of the sibling
 * apps of this language, through their content providers, with Util.cleanSiblingAppData.
 * The result is RESULT_OK once the data has been brought in.
 */
public class DataSharingActivity extends StudyActivity {

    private Button importButton;
    private ProgressBar progressBar;
    private TextView statusText;

    public DataSharingActivity() {
        super(R.layout.study_data_sharing, R.string.data_sharing_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        importButton = findViewById(R.id.data_sharing_import);
        progressBar = findViewById(R.id.data_sharing_progress);
        statusText = findViewById(R.id.data_sharing_status);

        // The packages cleanSiblingAppData reads: each sibling prefix with this app's language
        List<Map<String, String>> apps = new ArrayList<Map<String, String>>();
        // Each prefix gives "com.<prefix>.android.<language>"; the entry matching this app's own
        // package is skipped, so only other apps are listed.
        for (String prefix : new String[]{"mobtop", "bddroid", "tithi"}) {
            String packageName = "com." + prefix + ".android." + Util.getLanguageName();
            if (packageName.equals(getPackageName())) {
                continue;
            }
            Map<String, String> app = new HashMap<String, String>();
            app.put("package", packageName);
            // The adapter shows the "package" value on the first line and this
            // installed/not-installed text on the second.
            app.put("state", getString(Util.isPackageInstalled(this, packageName)
                    ? R.string.data_sharing_installed : R.string.data_sharing_not_installed));
            apps.add(app);
        }
        ((ListView) findViewById(R.id.data_sharing_apps)).setAdapter(twoLineAdapter(apps, "package", "state"));
    }

    public void onImportClick(View v) {
        importButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText("");
        // Database work runs off the UI thread; only the runnable posted through runOnUiThread
        // touches the views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Database db = Util.openDatabase(DataSharingActivity.this);
                // Stays false when the database could not be opened or cleanSiblingAppData threw,
                // and both cases show the failure text.
                boolean done = false;
                if (db != null) {
                    try {
                        Util.cleanSiblingAppData(DataSharingActivity.this, db);
                        done = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Closes a transaction that a failure above may have left open.
                        db.endTransaction();
                    } catch (Exception ex) {
                    }
                }
                // A final copy, so the UI runnable can capture the outcome.
                final boolean imported = done;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        importButton.setEnabled(true);
                        if (imported) {
                            statusText.setText(R.string.data_sharing_done);
                            // The result is set only on success; a failed run leaves the
                            // activity's result unchanged.
                            setResult(RESULT_OK);
                        } else {
                            statusText.setText(R.string.data_sharing_failed);
                        }
                    }
                });
            }
        }).start();
    }
}
