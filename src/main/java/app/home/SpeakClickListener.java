/*
 * Reads a quick-action chip's tag text aloud with its DictionaryActivity's speech engine and
 * parameters.
 */
package app.home;

import android.view.View;

import com.solrivo.android.main.activity.DictionaryActivity;

/**
 * Quick action "Speak": reads the text of the chip's tag aloud.
 */
final class SpeakClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    @Override
    public final void onClick(View view) {
        DictionaryActivity activity = (DictionaryActivity) fragment.getActivity();
        // A fragment no longer attached to an activity has nothing to speak with, so the tap is
        // ignored.
        if (activity == null) {
            return;
        }
        // The tag's string form is taken at tap time, so the chip's tag must be set before it is
        // tapped.
        activity.speakText(view.getTag().toString(), activity.textToSpeech, activity.speechParams);
    }

    SpeakClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
