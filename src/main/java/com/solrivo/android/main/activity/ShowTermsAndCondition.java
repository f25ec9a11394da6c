/*
 * Displays either the terms of service or the privacy policy in one text view, chosen by the
 * "for_policy" extra. Both texts are format strings that take the app name as their argument.
 */
package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.tithi.android.japanese.R;

/**
 * Shows the terms of service, or the privacy policy when the extra "for_policy" is true.
 */
public class ShowTermsAndCondition extends StudyActivity {

    public ShowTermsAndCondition() {
        super(R.layout.terms_and_condition, R.string.terms_of_service);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView termsText = findViewById(R.id.terms_text);
        // The StudyActivity constructor sets the terms title, so the policy case has to replace it
        // here after super.onCreate has applied it.
        if (getIntent().getBooleanExtra("for_policy", false)) {
            setTitle(R.string.privacy_policy);
            termsText.setText(getString(R.string.privacy_policy_text, getString(R.string.app_name)));
        } else {
            termsText.setText(getString(R.string.terms_text, getString(R.string.app_name)));
        }
    }
}
