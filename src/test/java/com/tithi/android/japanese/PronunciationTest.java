/*
 * Plays the pronunciation game under Robolectric and scripts each answer by firing the speech
 * recogniser's callbacks by hand through ShadowSpeechRecognizer. The one test grants RECORD_AUDIO
 * and registers a recognition service so the game can listen. It then scores one right answer and
 * loses lives on a wrong word, a listening timeout and eight no-match errors. Finally it checks
 * the round-over text and a replay that finds nothing to test. Every scripted answer goes through
 * say(), which runs in order: tap, idle, ready, result or error, idle.
 */
package com.tithi.android.japanese;

import static com.tithi.android.japanese.TestData.settle;
import static com.tithi.android.japanese.TestData.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;

import com.solrivo.android.main.activity.ActivityProntest;
import com.solrivo.android.main.utility.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The pronunciation test, with the recogniser's results played in. */
@RunWith(RobolectricTestRunner.class)
public class PronunciationTest {

    @Before
    public void reset() {
        TestData.reset();
    }

    /** Taps Speak and answers with what the recogniser heard (null: nothing matched). */
    private static void say(ActivityProntest a, String heard) {
        a.findViewById(R.id.pt_speak).performClick();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Runs the work the click posted on the main looper before any recogniser callback is
        // fired.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(recognizer).triggerOnReadyForSpeech(new Bundle());
        if (heard == null) {
            // A null answer becomes ERROR_NO_MATCH, which costs a life just as a wrong word does.
            shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        } else {
            Bundle results = new Bundle();
            // The results list holds the single heard string.
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(heard)));
            shadowOf(recognizer).triggerOnResults(results);
        }
        // Idling again applies the UI changes the callback posted before the caller asserts on
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void roundScoresRightWordsAndEndsWhenLivesRunOut() throws Exception {
        Application app = (Application) TestData.context();
        TestData.install();
        // With 12 stored under a26 the status reads "of 12".
        PreferenceStore.putInt(app, "a26", 12);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A service answering RecognitionService.SERVICE_INTERFACE lets a query for recognisers
        // find one.
        ComponentName service = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));

        ActivityProntest a = GamesTest.openFromDrawer("Pronunciation Test", ActivityProntest.class).get();
        assertEquals("Answered 0 of 12", text(a, R.id.pt_status));
        ViewGroup lives = a.findViewById(R.id.life);
        // Each miss removes one child view, so lives go 10, 9, 8, and then 0 after eight more
        // misses.
        assertEquals(10, lives.getChildCount());

        // right, though said in lower case with a full stop
        String word = text(a, R.id.pt_word);
        // Lower case and a trailing full stop still count as the word.
        say(a, word.toLowerCase() + ".");
        assertEquals("Score: 1", text(a, R.id.pt_score));
        assertEquals("Right! You said “" + word + "”.", text(a, R.id.pt_heard));

        word = text(a, R.id.pt_word);
        say(a, "banana");
        assertEquals("You said “banana”; the word is “" + word + "”.", text(a, R.id.pt_heard));
        assertEquals(9, lives.getChildCount());
        assertEquals("Score: 1", text(a, R.id.pt_score));

        // no answer before the listening time runs out
        word = text(a, R.id.pt_word);
        a.findViewById(R.id.pt_speak).performClick();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnReadyForSpeech(new Bundle());
        // Thirty seconds with no result lets the listening timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("Not recognised; the word is “" + word + "”.", text(a, R.id.pt_heard));
        assertEquals(8, lives.getChildCount());

        // Eight no-match answers take the last eight lives.
        for (int i = 0; i < 8; i++) {
            say(a, null);
        }
        assertEquals(0, lives.getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pt_round_over_panel).getVisibility());
        // The 11 answers are 1 right, 1 wrong word, 1 timeout and 8 no-matches, and only the first
        // scored.
        assertEquals("Game over! Score 1 of 11", text(a, R.id.pt_round_over));

        // words of the search history, of which there are none yet
        PreferenceStore.putInt(app, "a24", 1);
        a.findViewById(R.id.pt_play_again).performClick();
        settle();
        assertEquals("No words to test. Search or save some words first.", text(a, R.id.pt_round_over));
    }
}
