package adapter;

import android.view.View;

import com.solrivo.android.main.utility.Util;

/**
 * Copies the word and its meaning, as shown in the meaning row, to the clipboard.
 */
final class CopyMeaningClickListener implements View.OnClickListener {
    final HomeAdapter.MeaningViewHolder holder;

    @Override
    public final void onClick(View view) {
        // The text is read from the views at click time, as "word : meaning", so it matches what
        // is shown.
        Util.copyToClipboard(view.getContext(), holder.englishText.getText() + " : " + holder.banglaText.getText());
    }

    CopyMeaningClickListener(HomeAdapter.MeaningViewHolder holder) {
        this.holder = holder;
    }
}
