package com.solrivo.android.main.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.solrivo.android.main.utility.PreferenceStore;

/**
 * Colours an option row while it is pressed; on release stores its index under the activity's
 * comboPrefKey and goes back to the menu.
 */
final class OptionTouchListener implements View.OnTouchListener {
    final WordSearchActivity activity;
    final int pressedColor;
    final int index;
    final int selected;
    final int releasedColor;

    OptionTouchListener(WordSearchActivity activity, int pressedColor, int index, int selected, int releasedColor) {
        this.activity = activity;
        this.pressedColor = pressedColor;
        this.index = index;
        this.selected = selected;
        this.releasedColor = releasedColor;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(pressedColor);
                // Returning true on DOWN is what delivers the later UP and CANCEL events to this
                // listener.
                return true;
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(releasedColor);
                // Keeps accessibility click handling in step with this touch handling.
                v.performClick();
                // The row's position is stored, so the order of the labels fixes the stored
                // values.
                PreferenceStore.putInt(activity, activity.comboPrefKey, index);
                // Posted so the rows are not removed while this touch is being dispatched
                activity.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showScreen(0);
                    }
                });
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Same dark grey as the selected row in showScreen(2)
                v.setBackgroundColor(index == selected ? Color.DKGRAY : Color.TRANSPARENT);
                return true;
        }
        // MOVE and other actions return false; the row keeps its pressed colour until UP or
        // CANCEL.
        return false;
    }
}
