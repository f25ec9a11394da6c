/*
 * Troubleshooting screen whose public View-taking handlers re-import dictionary data, request
 * text-to-speech data, open the policy and terms pages, send feedback mail and open app info. The
 * database repair runs its import on a worker thread and only then returns to the UI thread to
 * open the system settings for the app. Leaving through back or through the action bar hands the
 * launching intent to Util.openDictionaryFromIntent. The template ad created in onCreate is
 * destroyed in onDestroy.
 */
package com.solrivo.android.main.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solrivo.android.main.utility.ConvertibleStrings;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import database.Database;
import nativead.AdHelper;

public class TroubleShootActivity extends AppCompatActivity {

    private AdHelper templateAd;

    /**
     * Super runs first, so the activity is already finishing when the launching intent is handed
     * on to open the dictionary.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        Util.openDictionaryFromIntent(getIntent(), this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trouble_shoot);

        // getSupportActionBar returns null when the theme has no action bar, so the catch keeps
        // the screen usable without the up arrow.
        try {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Util.keepScreenOn(this);
        Util.applyOrientationPreference(this);

        // Kept in a field so onDestroy can release it.
        templateAd = new AdHelper(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", (ViewGroup) findViewById(R.id.templateContainer));
    }

    /**
     * The wait toast is shown before the work starts because the import can take a while, and the
     * button returns at once. Anything the worker does to the UI afterwards must go through
     * runOnUiThread.
     */
    public void onDBFixedCLick(View view) {
        Util.showToast(this, "Please wait a while.....", Toast.LENGTH_LONG);
        // Database work runs off the UI thread; the app settings screen is opened afterwards
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Database db = Util.openDatabase(TroubleShootActivity.this);
                Util.importSecondaryData(TroubleShootActivity.this, db);

                // The import has finished by this point, so the settings page only opens after the
                // data is in place. A failure to open it is logged and the hint toast still
                // appears.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Util.openAppSettings(TroubleShootActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The hint about the Storage button is shown only on API 23 (M) and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Util.showToast(TroubleShootActivity.this, "If you do not see CLEAR DATA, then please click on Storage Button to reveal CLEAR DATA option", Toast.LENGTH_LONG);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected final void onDestroy() {
        if (templateAd != null) {
            templateAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * ACTION_INSTALL_TTS_DATA asks the installed text-to-speech engine to offer its voice data. If
     * no activity handles it, ActivityNotFoundException is caught and only logged, after the toast
     * has already shown.
     */
    public void onLanguageClick(View view) {
        try {
            Util.showToast(this, "Please install language data if data already not installed", Toast.LENGTH_LONG);
            Intent installIntent = new Intent();
            installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            startActivity(installIntent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every menu item, including the up arrow, ends the screen and reopens the dictionary.
     * Returning true marks the selection as handled.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        finish();
        Util.openDictionaryFromIntent(getIntent(), this);
        return true;
    }

    /**
     * Starts the same screen as onTosClick, differing only in the for_policy extra, which is set
     * to true.
     */
    public void onPrivacyPoliciy(View view) {
        Intent intent = new Intent(TroubleShootActivity.this, ShowTermsAndCondition.class);
        intent.putExtra("for_policy", true);
        startActivity(intent);
    }

    public void onTosClick(View view) {
        Intent intent = new Intent(TroubleShootActivity.this, ShowTermsAndCondition.class);
        startActivity(intent);
    }

    /**
     * The app name is used as the mail subject and the body is left empty.
     */
    public void sendFeedBack(View view) {
        Util.sendMail(this, ConvertibleStrings.feedbackEmail, getString(R.string.app_name), "");

    }

    public void onAppInfoClick(View view) {
        startActivity(new Intent(this, ActivityHelpAndFeedBack.class));
    }

    /**
     * Pass-through overrides marked final, so subclasses cannot change this lifecycle handling.
     */
    @Override
    protected final void onPause() {
        super.onPause();
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }
}
