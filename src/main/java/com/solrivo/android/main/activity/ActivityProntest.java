/*
 * Runs one pronunciation round. onCreate opens the database and loads the words on a background
 * thread while text-to-speech starts up; showNextWord then walks currentIndex through wordPairs. A
 * tap on speak checks the microphone permission and starts the single SpeechRecognizer. Its
 * listener, or the timeout path, calls handleRecognitionResult, which acts only while listening is
 * true, scores the word, updates the score, lives and status views, and then moves on or shows the
 * round-over panel. The round state fields are package-visible, so code of this package that is
 * handed the activity, such as WordLoaderTask, can read and set them.
 */
package com.solrivo.android.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import database.Database;
import model.TextPair;

/**
 * Pronunciation test: shows a word (it can be heard through text-to-speech), listens to the
 * player saying it and scores the recognised text. A wrong or missing answer costs one of ten
 * lives; the round ends when the words or the lives run out. WordLoaderTask loads the words.
 */
public class ActivityProntest extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Matched in onRequestPermissionsResult, so listening starts by itself once the microphone is
     * granted.
     */
    private static final int REQUEST_RECORD_AUDIO = 1;

    /**
     * Set on the background thread started in onCreate, so it stays null until that thread has
     * run.
     */
    Database database;
    int score;
    /**
     * Drops by one for each wrong or unheard answer; the round stops when it reaches exactly 0.
     */
    int lives;
    /**
     * Counts every scored answer, right or wrong, and is shown against wordPairs.size() in the
     * status view.
     */
    int answeredCount;
    /**
     * showNextWord increments this before it reads a word, so a value of -1 makes the first word
     * come next.
     */
    int currentIndex;
    List<TextPair> wordPairs = new ArrayList<>();
    /**
     * May still be null before any listening has begun, so stopListening checks it before
     * cancelling.
     */
    SpeechCountDownTimer countDownTimer;
    long remainingMillis;
    // Listening time in units of 2 seconds (SpeechRecognitionListener)
    int timeFactor = 3;

    private SpeechRecognizer speechRecognizer;
    private TextToSpeech textToSpeech;
    /**
     * True from startListening until stopListening. It lets handleRecognitionResult ignore a late
     * result or timeout that arrives after a cancel, so one attempt is never scored twice.
     */
    private boolean listening;

    private TextView scoreView;
    private TextView statusView;
    private TextView wordView;
    private TextView meaningView;
    private TextView heardView;
    private TextView roundOverView;
    private View playPanel;
    private View roundOverPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and setContentView so the views inflated below take the
        // theme.
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prontest);

        scoreView = findViewById(R.id.pt_score);
        statusView = findViewById(R.id.pt_status);
        wordView = findViewById(R.id.pt_word);
        meaningView = findViewById(R.id.pt_meaning);
        heardView = findViewById(R.id.pt_heard);
        roundOverView = findViewById(R.id.pt_round_over);
        playPanel = findViewById(R.id.pt_play_panel);
        roundOverPanel = findViewById(R.id.pt_round_over_panel);
        // Stays hidden until showNextWord has a word to show.
        playPanel.setVisibility(View.INVISIBLE);

        // Passing this as the listener makes onInit run once the engine is ready; the speech
        // language can only be set from that point.
        textToSpeech = new TextToSpeech(this, this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                database = Util.openDatabase(ActivityProntest.this);
                // The loader runs directly on this thread, after the database has been assigned.
                new WordLoaderTask(ActivityProntest.this).run();
            }
        }).start();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            Util.setSpeechLanguage(textToSpeech, this);
        }
    }

    void updateScoreView() {
        scoreView.setText(getString(R.string.prontest_score, score));
    }

    void updateStatusView() {
        statusView.setText(getString(R.string.prontest_status, answeredCount, wordPairs.size()));
    }

    /** Moves to the next word, or ends the round after the last one. */
    void showNextWord() {
        // With 5 words and currentIndex at 4, the index becomes 5, which is at least 5, so the
        // round-over panel is shown.
        currentIndex++;
        if (currentIndex >= wordPairs.size()) {
            showRoundOver();
            return;
        }
        TextPair pair = wordPairs.get(currentIndex);
        wordView.setText(pair.getFirst());
        meaningView.setText(pair.getSecond());
        // One more unit of listening time per word of a phrase
        timeFactor = 2 + pair.getFirst().trim().split("\\s+").length;
        // Hides a round-over panel left from an earlier round when play starts again.
        roundOverPanel.setVisibility(View.GONE);
        playPanel.setVisibility(View.VISIBLE);
    }

    private void showRoundOver() {
        playPanel.setVisibility(View.GONE);
        roundOverPanel.setVisibility(View.VISIBLE);
        // An empty list is checked first, so it shows the no-words text whatever lives holds.
        // Lives at 0 means game over after answeredCount words; otherwise every word was answered.
        if (wordPairs.isEmpty()) {
            roundOverView.setText(R.string.prontest_no_words);
        } else if (lives == 0) {
            roundOverView.setText(getString(R.string.prontest_game_over, score, answeredCount));
        } else {
            roundOverView.setText(getString(R.string.prontest_round_complete, score, wordPairs.size()));
        }
    }

    public void onHearClick(View v) {
        // QUEUE_FLUSH drops speech that is still queued, so repeated taps restart the word instead
        // of stacking it.
        textToSpeech.speak(wordView.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, "prontest");
    }

    public void onSpeakClick(View v) {
        // A tap while listening starts over, so an error the listener ignores cannot leave it stuck
        if (listening) {
            stopListening();
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // If the user grants the request, listening starts from onRequestPermissionsResult
            // instead of here.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            return;
        }
        startListening();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // An empty grantResults array, which Android returns for an interrupted request,
            // counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startListening();
            } else {
                Util.showToast(this, getString(R.string.prontest_needs_microphone), Toast.LENGTH_LONG);
            }
        }
    }

    private void startListening() {
        if (!SpeechRecognizer.isRecognitionAvailable(this)) {
            Util.showToast(this, getString(R.string.prontest_no_recognizer), Toast.LENGTH_LONG);
            return;
        }
        // Created once and reused for later answers; onDestroy releases it.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(new SpeechRecognitionListener(this));
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Fixed to US English, matching simplify, which keeps only the letters a to z and digits.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.US.toLanguageTag());
        // Up to five alternatives; a match with any one of them counts as right.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        heardView.setText("");
        // Set before listening starts so the results that arrive later get past the guard in
        // handleRecognitionResult.
        listening = true;
        speechRecognizer.startListening(intent);
    }

    /** The listening time ran out: the answer counts as not recognised. */
    void onListeningTimeout() {
        // A null Bundle takes the not-heard branch and costs a life.
        handleRecognitionResult(this, null);
    }

    /**
     * Scores the current word from the recogniser's results (null when nothing was recognised):
     * right when any result matches the word, ignoring case and punctuation; otherwise a life is
     * lost. Then the next word is shown, or the round ends.
     */
    static void handleRecognitionResult(ActivityProntest activity, Bundle data) {
        if (!activity.listening) {
            return;
        }
        // stopListening clears the flag first, so a second result for the same attempt returns at
        // the guard above.
        activity.stopListening();

        String word = activity.wordPairs.get(activity.currentIndex).getFirst();
        ArrayList<String> heard = data == null ? null : data.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        boolean correct = false;
        if (heard != null) {
            for (String text : heard) {
                // simplify("Good-bye!") lowers it to "good-bye!", turns the hyphen and the mark
                // into spaces to get "good bye ", and trims it to "good bye". That equals
                // simplify("good bye"), so the answer counts as right.
                if (simplify(text).equals(simplify(word))) {
                    correct = true;
                    break;
                }
            }
        }
        activity.answeredCount++;
        if (correct) {
            activity.score++;
            activity.heardView.setText(activity.getString(R.string.prontest_right, word));
        } else {
            activity.lives--;
            if (heard == null || heard.isEmpty()) {
                activity.heardView.setText(activity.getString(R.string.prontest_not_heard, word));
            } else {
                // Only the first alternative is shown as what was heard.
                activity.heardView.setText(activity.getString(R.string.prontest_wrong, heard.get(0), word));
            }
        }
        activity.updateScoreView();
        // The life display is updated by a Runnable posted to the life view, so it runs on the UI
        // thread after this pass.
        activity.findViewById(R.id.life).post(new LifeViewUpdater(activity));
        activity.updateStatusView();
        // Lives at 0 end the round even if words are left; otherwise showNextWord ends it after
        // the last word.
        if (activity.lives == 0) {
            activity.showRoundOver();
        } else {
            activity.showNextWord();
        }
    }

    // Lower case letters and digits, words separated by single spaces
    private static String simplify(String text) {
        // Any character other than a to z, 0 to 9 or a space becomes a space, so "It's" gives "it
        // s" and accented letters split words.
        return text.toLowerCase(Locale.US).replaceAll("[^a-z0-9 ]", " ").trim().replaceAll("\\s+", " ");
    }

    public void onPlayAgainClick(View v) {
        heardView.setText("");
        roundOverPanel.setVisibility(View.GONE);
        // Words reload on a new thread so the UI thread is not blocked; the loader decides what
        // the next round holds.
        new Thread(new WordLoaderTask(this)).start();
    }

    @Override
    protected void onPause() {
        // Leaving the screen drops the answer being listened to; the word can be tried again
        if (listening) {
            stopListening();
        }
        super.onPause();
    }

    private void stopListening() {
        listening = false;
        // speechRecognizer is non-null here, because listening is only set true by startListening
        // after the recognizer exists.
        speechRecognizer.cancel();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Hides the listening indicators whether the attempt ended by result, timeout, pause or a
        // new tap.
        findViewById(R.id.recognition_view).setVisibility(View.GONE);
        findViewById(R.id.tap).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The recognizer exists only if listening was ever started; the speech engine is always
        // released.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
