package adapter;

import android.view.View;

import com.solrivo.android.main.activity.BottomSheetActivity;

/**
 * Speaks the meaning of the meaning row with the screen's second (Japanese) voice.
 */
final class MeaningSpeakClickListener implements View.OnClickListener {
    final HomeAdapter.MeaningViewHolder holder;

    /**
     * The meaning is read at click time, so a reused row speaks the text it currently shows.
     */
    @Override
    public final void onClick(View view) {
        // The quick window (DictionaryService) has no speech
        if (!(view.getContext() instanceof BottomSheetActivity)) {
            return;
        }
        BottomSheetActivity activity = (BottomSheetActivity) view.getContext();
        // Spoken with the screen's alternate voice and speech parameters.
        activity.speakText(holder.banglaText.getText().toString(), activity.alternateTextToSpeech, activity.speechParams);
    }

    MeaningSpeakClickListener(HomeAdapter.MeaningViewHolder holder) {
        this.holder = holder;
    }
}
