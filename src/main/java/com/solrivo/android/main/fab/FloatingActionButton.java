package com.solrivo.android.main.fab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solrivo.android.main.utility.Util;

/**
 * Round action button in the theme's accent colour. hide/show slide it below its parent's bottom
 * edge and back when animated, and switch its visibility otherwise.
 */
public class FloatingActionButton extends ImageButton {

    private static final int ANIMATION_DURATION = 200;
    private boolean hidden;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Util.getAccentColor(context));
        setBackground(background);
        // 6 dp of elevation, converted to pixels for the screen density.
        setElevation(Util.dpToPx(getResources(), 6));
    }

    public void hide(boolean animate) {
        // Repeated calls do nothing, so a running slide is not restarted.
        if (hidden) {
            return;
        }
        hidden = true;
        // Any running slide is stopped before the new state is applied.
        animate().cancel();
        // Before the first layout the height is unknown, so the button is hidden at once
        if (animate && isLaidOut()) {
            // An animated hide only slides the button out; it stays VISIBLE below the edge.
            animate().translationY(getHiddenTranslation()).setDuration(ANIMATION_DURATION);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    public void show(boolean animate) {
        if (!hidden) {
            return;
        }
        hidden = false;
        animate().cancel();
        // Only a button hidden without animation is INVISIBLE. It is placed below the edge first
        // when it will slide in.
        if (getVisibility() != VISIBLE) {
            setTranslationY(animate ? getHiddenTranslation() : 0);
            setVisibility(VISIBLE);
        }
        if (animate) {
            animate().translationY(0).setDuration(ANIMATION_DURATION);
        } else {
            setTranslationY(0);
        }
    }

    /**
     * Height plus bottom margin moves it fully past the parent's bottom, e.g. 56 + 16 = 72 px.
     */
    private int getHiddenTranslation() {
        int bottomMargin = 0;
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            bottomMargin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
        }
        return getHeight() + bottomMargin;
    }
}
