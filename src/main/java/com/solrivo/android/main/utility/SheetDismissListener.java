package com.solrivo.android.main.utility;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * Detaches a dismissed sheet's content view, so the same view can be put into a new sheet.
 */
public final class SheetDismissListener implements DialogInterface.OnDismissListener {

    public SheetDismissListener() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A view that still has a parent cannot be added to another one; addView throws
        // IllegalStateException.
        View content = ((Dialog) dialog).findViewById(android.R.id.content);
        // Also false when the dialog has no content view, for example a null result.
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).removeAllViews();
        }
    }
}
