package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

/**
 * Shows the terms of service, or the privacy policy when the extra "for_policy" is true.
 */
public class ShowTermsAndCondition extends AppCompatActivity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_condition);
        try {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Util.keepScreenOn(this);
        Util.applyOrientationPreference(this);

        TextView termsText = (TextView) findViewById(R.id.terms_text);
        if (getIntent().getBooleanExtra("for_policy", false)) {
            setTitle(R.string.privacy_policy);
            termsText.setText(getString(R.string.privacy_policy_text, getString(R.string.app_name)));
        } else {
            setTitle(R.string.terms_of_service);
            termsText.setText(getString(R.string.terms_text, getString(R.string.app_name)));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The only item is the Up arrow.
        finish();
        return true;
    }
}
