/*
 * Reads a meaning row's English text aloud when it is tapped, using the speech engine and
 * parameters of the BottomSheetActivity that shows it.
 */
package adapter;

import android.view.View;

import com.solrivo.android.main.activity.BottomSheetActivity;

/**
 * Speaks the word of the meaning row.
 */
final class WordSpeakClickListener implements View.OnClickListener {
    final HomeAdapter.MeaningViewHolder holder;

    @Override
    public final void onClick(View view) {
        // The quick window (DictionaryService) has no speech
        if (!(view.getContext() instanceof BottomSheetActivity)) {
            return;
        }
        BottomSheetActivity activity = (BottomSheetActivity) view.getContext();
        // The text is read from the holder at tap time, so a reused holder speaks the row it shows
        // now.
        activity.speakText(holder.englishText.getText().toString(), activity.textToSpeech, activity.speechParams);
    }

    WordSpeakClickListener(HomeAdapter.MeaningViewHolder holder) {
        this.holder = holder;
    }
}
