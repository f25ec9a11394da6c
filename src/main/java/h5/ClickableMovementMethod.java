/*
 * Adds a long press on clickable words to the link handling of a text view. A press on a word span
 * selects that span's text and posts the longPress runnable on the given handler. Moving past the
 * touch slop, a cancel or the release removes the runnable again. If it fires first, the span's
 * onLongClick runs and the following release is swallowed; otherwise the release goes to
 * LinkMovementMethod, which clicks the span.
 */
package h5;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * LinkMovementMethod that also reports a long press on a ClickableWordSpan. The long press is
 * timed on the given handler; once it has fired, the following touch-up does not click.
 */
public class ClickableMovementMethod extends LinkMovementMethod {

    /**
     * One shared instance. It is rebuilt when a different handler is asked for, so long presses
     * are posted on the handler the latest caller gave.
     */
    private static ClickableMovementMethod instance;

    private final Handler handler;
    private ClickableWordSpan pressedSpan;
    private TextView pressedView;
    private boolean longPressed;
    private float downX;
    private float downY;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            // cancelLongPress() clears these fields, so a press that was already cancelled does
            // nothing here.
            if (pressedSpan != null && pressedView != null) {
                longPressed = true;
                pressedSpan.onLongClick(pressedView);
            }
        }
    };

    private ClickableMovementMethod(Handler handler) {
        this.handler = handler;
    }

    public static synchronized MovementMethod getInstance(Handler handler) {
        if (instance == null || instance.handler != handler) {
            instance = new ClickableMovementMethod(handler);
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any press left from an earlier gesture before a new one starts.
                cancelLongPress();
                longPressed = false;
                ClickableWordSpan span = findSpan(widget, buffer, event);
                if (span != null) {
                    pressedSpan = span;
                    pressedView = widget;
                    downX = event.getX();
                    downY = event.getY();
                    Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
                    handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                    // Returning here keeps LinkMovementMethod from handling this press itself.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(widget.getContext()).getScaledTouchSlop();
                // Small finger movement within the system touch slop keeps the long press alive.
                if (pressedSpan != null && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                    cancelLongPress();
                    Selection.removeSelection(buffer);
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean consumed = longPressed;
                cancelLongPress();
                // A release after the long press has fired ends here, so the word is not also
                // clicked.
                if (consumed) {
                    Selection.removeSelection(buffer);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                Selection.removeSelection(buffer);
                break;
            default:
                break;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void cancelLongPress() {
        handler.removeCallbacks(longPress);
        pressedSpan = null;
        pressedView = null;
    }

    private static ClickableWordSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Turns view coordinates into layout coordinates by removing padding and adding scroll,
        // then maps them to a line and a character offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableWordSpan[] spans = buffer.getSpans(offset, offset, ClickableWordSpan.class);
        // If word spans overlap, the first one returned wins.
        return spans.length == 0 ? null : spans[0];
    }
}
