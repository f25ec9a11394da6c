package h5;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable word. The listeners get the text view with the word as its tag while they run;
 * the view's own tag is put back afterwards.
 */
public class ClickableWordSpan extends ClickableSpan {

    private final String word;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;

    public ClickableWordSpan(String word, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.word = word;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(View widget) {
        if (clickListener == null) {
            return;
        }
        // The tag holds the word only while the listener runs; finally restores it even if the
        // listener throws.
        Object tag = widget.getTag();
        widget.setTag(word);
        try {
            clickListener.onClick(widget);
        } finally {
            widget.setTag(tag);
        }
    }

    /** Called by ClickableMovementMethod when the word is long-pressed. */
    public boolean onLongClick(View widget) {
        if (longClickListener == null) {
            // Without a listener this reports the long press as not handled.
            return false;
        }
        Object tag = widget.getTag();
        widget.setTag(word);
        try {
            return longClickListener.onLongClick(widget);
        } finally {
            widget.setTag(tag);
        }
    }
}
