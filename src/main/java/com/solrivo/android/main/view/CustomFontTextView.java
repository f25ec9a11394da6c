/*
 * Text view that sets one asset typeface, created on first construction and kept in a static field
 * for all later instances.
 */
package com.solrivo.android.main.view;

import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the app's word font (assets/fonts/Roboto-Light.ttf), loaded once and shared.
 */
public class CustomFontTextView extends AppCompatTextView {

    private static Typeface typeface;

    public CustomFontTextView(Context context) {
        super(context);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // Only the first view reads the font file; every later view reuses the same Typeface
        // object.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        }
        setTypeface(typeface);
    }
}
