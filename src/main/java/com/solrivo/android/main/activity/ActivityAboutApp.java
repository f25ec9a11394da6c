/*
 * Shows the about screen: the support email, a version line, a native ad in templateContainer, and
 * click handlers that open other screens or pass rating, sharing and mail to Util. onCreate
 * applies the theme before super.onCreate and setContentView so that the layout inflates with it.
 * The AdHelper created there is released in onDestroy. Back press tries AdManager's back-press ad
 * before the normal back handling. Any menu item other than rate, share or email, including
 * home-up, closes the screen.
 */
package com.solrivo.android.main.activity;

import android.content.Intent;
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

public class ActivityAboutApp extends AppCompatActivity {

    /**
     * Set only at the end of onCreate, so it stays null if onCreate fails before then; onDestroy
     * checks for that.
     */
    private AdHelper templateAd;

    @Override
    public final void onBackPressed() {
        try {
            // A failing ad is caught here so that super.onBackPressed below still runs and back
            // navigation always works.
            AdManager.getInstance().showBackPressAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    public void onContributionsClick(View view) {
        Intent intent = new Intent(this, WhatsNewActivity.class);
        // These extras are read by WhatsNewActivity, so the key names must match the ones it looks
        // up.
        intent.putExtra("data_type", 1);
        intent.putExtra("title", "Contributions");
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        try {
            // getSupportActionBar returns null when the theme has no action bar; the try absorbs
            // the resulting exception and the screen still opens.
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Util.keepScreenOn(this);
        Util.applyOrientationPreference(this);

        TextView mailAddress = findViewById(R.id.mail_address);
        TextView version = findViewById(R.id.txt_version);

        mailAddress.setText(AppConstants.supportEmail);
        // Built from the version string resource, a colon and the installed version name, e.g. a
        // resource "Version" and versionName "1.2" give "Version: 1.2".
        version.setText(getResources().getString(R.string.version) + ": " + Util.getVersionName(this));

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
        // The field is copied into a local variable and null-checked, so destroy is only called on
        // an ad that was actually created.
        AdHelper templateAd = this.templateAd;
        if (templateAd != null) templateAd.destroy();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rate: {
                Util.openStoreListing(this);
                break;
            }
            case R.id.action_share: {
                Util.shareApp(this);
                break;
            }
            case R.id.action_email: {
                Util.sendMail(this, AppConstants.supportEmail, getString(R.string.app_name), "");
                break;
            }
            // Because home-up is enabled in onCreate, the up arrow arrives here and closes the
            // activity.
            default: {
                finish();
                break;
            }
        }
        // True is returned for every item, so the menu event is always reported as handled.
        return true;
    }

    public void onPrivacyPoliciy(View view) {
        Intent i = new Intent(ActivityAboutApp.this,
                ShowTermsAndCondition.class);
        // This opens the same screen as onTosClick; only the for_policy extra tells the two
        // requests apart.
        i.putExtra("for_policy", true);
        startActivity(i);
    }

    public void onTosClick(View view) {
        startActivity(new Intent(this, ShowTermsAndCondition.class));
    }

    public void sendFeedBack(View view) {
        Util.sendMail(this, AppConstants.supportEmail, getString(R.string.app_name), "");
    }

    public void onAppInfoClick(View view) {
        startActivity(new Intent(this, ActivityHelpAndFeedBack.class));
    }

    @Override
    protected final void onPause() {
        super.onPause();
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    public void showLicence(View view) {
        Intent intent = new Intent(this, LicenceActivity.class);
        startActivity(intent);
    }
}
