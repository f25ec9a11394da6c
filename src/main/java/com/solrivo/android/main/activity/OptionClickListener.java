package com.solrivo.android.main.activity;

import android.view.View;

/**
 * Keeps an option row clickable; OptionTouchListener makes the choice and calls performClick.
 */
final class OptionClickListener implements View.OnClickListener {

    OptionClickListener() {
    }

    @Override
    public final void onClick(View v) {
    }
}
