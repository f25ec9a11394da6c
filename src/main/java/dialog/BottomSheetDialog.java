package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A title-less dialog that spans the screen width; its height is set with setPeekHeight.
 */
public class BottomSheetDialog extends Dialog {

    private int peekHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BottomSheetDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, so this runs in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Height in px, or a ViewGroup.LayoutParams constant such as WRAP_CONTENT (-2). */
    public void setPeekHeight(int height) {
        // Takes effect at the next onStart; a dialog already showing keeps its current height.
        peekHeight = height;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied here: setContentView resets the layout of a floating window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, peekHeight);
    }
}
