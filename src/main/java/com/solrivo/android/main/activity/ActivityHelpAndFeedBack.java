/*
 * Shows the help screen: the version appended to the txt_version label's text, the support email,
 * help texts filled with the app's language name from Util, and a native ad. Back press tries
 * AdManager's ad first, and onDestroy releases the ad. Rate, share and email menu items call Util
 * and any other item closes the screen. The layout click handlers call the same Util helpers.
 */
package com.solrivo.android.main.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import ads.AdManager;
import nativead.AdHelper;

public class ActivityHelpAndFeedBack extends AppCompatActivity {

    private AdHelper templateAd;

    @Override
    public final void onBackPressed() {
        try {
            AdManager.getInstance().showBackPressAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in effect when the layout inflates.
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);

        Util.keepScreenOn(this);
        Util.applyOrientationPreference(this);
        setContentView(R.layout.activity_help_and_feedback);

        try {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A NameNotFoundException skips both the version and the email text, because both are set
        // inside this one try.
        try {
            PackageManager pm = this.getPackageManager();
            String packageName = getPackageName();
            PackageInfo packageInfo = null;

            packageInfo = pm.getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            TextView versionView = findViewById(R.id.txt_version);
            // The layout's own label text is kept and extended, e.g. "Version" and versionName
            // "2.1" give "Version: 2.1".
            String verString = versionView.getText().toString() + ": " + versionName;
            versionView.setText(verString);

            TextView emailView = findViewById(R.id.tv_email);
            emailView.setText(AppConstants.supportEmail);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView meaningTextStyle = findViewById(R.id.meaning_text_style);

        meaningTextStyle.setText(Util.getCapitalizedLanguage(this) + " text style");

        // English apps show "Meaning text style"; other apps show the capitalized language name
        // followed by "text style". This choice overrides the text set just above.
        if (Util.isEnglishLanguage(this)) {
            meaningTextStyle.setText("Meaning text style");
        } else {
            meaningTextStyle.setText(Util.getCapitalizedLanguage(this) + " text style");
        }

        TextView meaningSearch = findViewById(R.id.home_search);
        // The format string receives the same language name in all three slots, and both search
        // views below get identical text.
        meaningSearch.setText(getString(R.string.search_details, Util.getCapitalizedLanguage(this),
                Util.getCapitalizedLanguage(this), Util.getCapitalizedLanguage(this)));

        TextView searchCommon = findViewById(R.id.search_details_for_commong);
        searchCommon.setText(getString(R.string.search_details, Util.getCapitalizedLanguage(this),
                Util.getCapitalizedLanguage(this), Util.getCapitalizedLanguage(this)));

        TextView englishToMean = findViewById(R.id.eng_to_mean);
        // The format argument here is Util's first-letter value, not the full language name.
        englishToMean.setText(getString(R.string.english_to_meaning, Util.getFirstLetter(this)));

        TextView allWordEngToMean = findViewById(R.id.all_word_english_to_mening);
        allWordEngToMean.setText(getString(R.string.all_english_to_meaning, Util.getCapitalizedLanguage(this), Util.getCapitalizedLanguage(this)));

        templateAd = new AdHelper(this, "ca-app-pub-0000000000000000/0000000000", (ViewGroup) findViewById(R.id.templateContainer));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.about_app_menu, menu);

        Util.tintMenuIcons(this, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected final void onDestroy() {
        // The field is copied into a local variable and null-checked, so destroy runs only when
        // onCreate created the ad.
        AdHelper templateAd = this.templateAd;
        if (templateAd != null) templateAd.destroy();
        super.onDestroy();
    }

    public void onEmailClick(View view) {
        Util.sendMail(this, AppConstants.supportEmail, getString(R.string.app_name), "");
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_rate: {
                Util.openStoreListing(ActivityHelpAndFeedBack.this);
                break;
            }
            case R.id.action_share: {
                Util.shareApp(ActivityHelpAndFeedBack.this);
                break;
            }
            case R.id.action_email: {
                Util.sendMail(this, AppConstants.supportEmail, getString(R.string.app_name), "");
                break;
            }
            default: {
                // Because home-up is enabled in onCreate, the up arrow reaches this branch and
                // closes the screen.
                finish();
                break;
            }
        }

        // True is returned for every item, so each menu event counts as handled.
        return true;
    }

    @Override
    protected final void onPause() {
        super.onPause();
    }

    public void onRateClick(View view) {
        Util.openStoreListing(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    public void onSearchClick(View view) {
        // This handler opens the developer page through Util, not a search.
        Util.openDeveloperPage(this);
    }

    public void onShareClick(View view) {
        Util.shareApp(this);
    }
}
