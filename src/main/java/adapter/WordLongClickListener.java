package adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrivo.android.main.utility.Util;

/**
 * A long press on the word of the meaning row copies it to the clipboard.
 */
final class WordLongClickListener implements View.OnLongClickListener {
    final Context context;

    @Override
    public final boolean onLongClick(View view) {
        // The view must be a TextView, or the cast throws.
        Util.copyToClipboard(context, ((TextView) view).getText());
        // Returning true consumes the press, so no click follows it.
        return true;
    }

    WordLongClickListener(Context context) {
        this.context = context;
    }
}
