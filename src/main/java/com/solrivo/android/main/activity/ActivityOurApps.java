package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The publisher's other apps, as the code names them: the full version, the apps of this
 * language under the sibling prefixes, and the dictionaries of the other languages. A tap opens
 * the app, or its store page when it is not installed.
 */
public class ActivityOurApps extends StudyActivity {

    /**
     * Each entry holds the keys "title" and "package"; the adapter and the click handler read
     * exactly these two.
     */
    private final List<Map<String, String>> apps = new ArrayList<Map<String, String>>();

    public ActivityOurApps() {
        super(R.layout.study_list, R.string.our_apps_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = Util.getLanguageName();
        // Added before the prefix loop, so this title wins: its package equals the first prefix's,
        // and addApp keeps only the first entry.
        addApp(getString(R.string.our_apps_full_version), "com.mobtop.android." + language);
        for (String prefix : new String[]{"mobtop", "bddroid", "tithi"}) {
            addApp(Util.capitalizeWord(language), "com." + prefix + ".android." + language);
        }
        // Assumes LANGUAGE_NAMES holds at least 53 names; the current language is skipped since
        // its entries were added above.
        for (int i = 0; i < 53; ++i) {
            if (!AppConstants.LANGUAGE_NAMES[i].equals(language)) {
                addApp(Util.capitalizeWord(AppConstants.LANGUAGE_NAMES[i]), "com.exampledev.android." + AppConstants.LANGUAGE_NAMES[i]);
            }
        }

        ListView list = findViewById(R.id.study_list);
        list.setAdapter(twoLineAdapter(apps, "title", "package"));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows apps in list order, so position indexes it directly.
                Util.openAppOrStore(apps.get(position).get("package"), ActivityOurApps.this);
            }
        });
    }

    // This app and a package already listed are left out
    private void addApp(String title, String packageName) {
        if (packageName.equals(getPackageName())) {
            return;
        }
        for (Map<String, String> app : apps) {
            if (app.get("package").equals(packageName)) {
                return;
            }
        }
        Map<String, String> app = new HashMap<String, String>();
        app.put("title", title);
        app.put("package", packageName);
        apps.add(app);
    }
}
