/*
 * Shows a terms screen that gates the app: the agree button only moves on once the checkbox is
 * ticked, and tapping the check area flips the box and restyles the button to match. On agreement
 * it stores true under the preference key k76, closes itself and starts the app's launch activity
 * again. Three other handlers open ShowTermsAndCondition, and only the privacy link adds the
 * for_policy extra.
 */
package com.solrivo.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

public class DemoActivity extends AppCompatActivity {


    View welcomeScreenBackground;
    View divider;
    View bottomLayout;

    TextView agreeButton;

    CompoundButton agreeCheckBox;

    /**
     * Swaps the agree button between its active and greyed drawables; it is called once at startup
     * and again after every checkbox flip.
     */
    private void updateAgreeButtonBackground(boolean enabled) {
        if (enabled) {
            agreeButton.setBackground(this.getResources().getDrawable(R.drawable.round_button_background_boarder_enable_welcome_screen_tithi));
        }
        else {
            agreeButton.setBackground(this.getResources().getDrawable(R.drawable.round_button_background_boarder_enable_welcome_screen_disable));
        }
    }

    public void onAgreeClick(View view) {
        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(this, "Please Check Terms and Condition", Toast.LENGTH_LONG).show();
        }
        else {
            // Written before finishing, so the value is saved before the launch activity starts
            // again.
            PreferenceStore.putBoolean(this, "k76", true);
            finish();
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
    }

    public void onCheckClick(View view) {
        agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
        updateAgreeButtonBackground(agreeCheckBox.isChecked());
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        Util.applyTheme(this);
        try {
            // requestWindowFeature has to come before setContentView; a failure here, such as a
            // null action bar, is ignored so the screen still opens.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getSupportActionBar().hide();
        }
        catch (Exception e) {
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_activity_tithi);

        welcomeScreenBackground = findViewById(R.id.welcome_screen_bac);
        divider = findViewById(R.id.divider);
        agreeButton = findViewById(R.id.agree_id);
        agreeCheckBox = findViewById(R.id.cb_agree_terms_cond);
        bottomLayout = findViewById(R.id.bottom_layout);

        // The button starts in its active style whatever the checkbox shows; onAgreeClick still
        // checks the box itself.
        updateAgreeButtonBackground(true);
    }



    public void onPrivacyPolicyClick(View view) {
        Intent i = new Intent(this, ShowTermsAndCondition.class);
        i.putExtra("for_policy", true);
        startActivity(i);
    }

    public void onTosClick(View view) {
        startActivity(new Intent(this, ShowTermsAndCondition.class));
    }

    public void onClickShowTermsAndCondition(View view) {
        startActivity(new Intent(this, ShowTermsAndCondition.class));
    }


}
