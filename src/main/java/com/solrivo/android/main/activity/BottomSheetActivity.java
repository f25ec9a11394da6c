package com.solrivo.android.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.HashMap;
import java.util.Locale;

import database.Database;
import dialog.BottomSheetDialog;
import model.TextPair;

/**
 * Base of the app's screens: speaks words, shares them and shows a word with its meaning in a
 * bottom sheet that also holds the native ad. The sheet is built once the drawer is ready, so an
 * ad loaded from then on has a place to go.
 */
public abstract class BottomSheetActivity extends AppCompatActivity {
    public TextToSpeech textToSpeech;
    // Speaks the paired (Japanese) text after the word when an utterance id is "couple:<text>"
    public TextToSpeech alternateTextToSpeech;
    public HashMap<String, String> speechParams = new HashMap<>();
    public BottomSheetDialog bottomSheet;
    public View sheetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engines report on the main looper, after the fields are assigned (a missing engine
        // reports from within the constructor)
        final Handler handler = new Handler(Looper.getMainLooper());
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSpeechReady(status);
                    }
                });
            }
        });
        alternateTextToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null once the engine has been released; then nothing is set up.
                        if (alternateTextToSpeech == null) {
                            return;
                        }
                        if (status == TextToSpeech.SUCCESS) {
                            alternateTextToSpeech.setLanguage(Locale.JAPANESE);
                        } else {
                            // A failed engine is cleared so onDone skips the paired speech.
                            releaseSpeech(alternateTextToSpeech);
                            alternateTextToSpeech = null;
                        }
                    }
                });
            }
        });
    }

    private void onSpeechReady(int status) {
        // Null once released; a closing screen gets no setup and no voice-data check.
        if (textToSpeech == null || isFinishing()) {
            return;
        }
        if (status != TextToSpeech.SUCCESS) {
            releaseSpeech(textToSpeech);
            textToSpeech = null;
            // DBhandlerActivity offers to install the missing voice data (request 101)
            try {
                // Any exception from starting the check is caught and only logged.
                startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), 101);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Util.setSpeechLanguage(textToSpeech, this);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                if (utteranceId != null && utteranceId.startsWith("couple:") && alternateTextToSpeech != null) {
                    speakText(utteranceId.substring("couple:".length()), alternateTextToSpeech, new HashMap<String, String>());
                }
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The sheet is dismissed before the window goes away.
        hideBottomSheet();
        super.onDestroy();
    }

    public final void speakText(String text, TextToSpeech speech, HashMap<String, String> params) {
        if (speech == null || text == null) {
            return;
        }
        // QUEUE_FLUSH cuts off whatever the engine is still speaking.
        speech.speak(text, TextToSpeech.QUEUE_FLUSH, params);
    }

    public final void releaseSpeech(TextToSpeech speech) {
        if (speech == null) {
            return;
        }
        try {
            // Stopped before shutdown; a failure is only logged.
            speech.stop();
            speech.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shareTextPair(TextPair pair) {
        String text = pair.getFirst();
        // Without a meaning, only the word is shared.
        if (pair.getSecond() != null) {
            text = text + " : " + pair.getSecond();
        }
        Util.shareText(this, text);
    }

    /**
     * Builds the bottom sheet once; its ad view stays hidden until an ad is put into it.
     */
    protected void onDrawerReady() {
        // Built once; later calls keep the same sheet and view.
        if (bottomSheet != null) {
            return;
        }
        // Inflated without a parent; setContentView attaches it.
        sheetView = getLayoutInflater().inflate(R.layout.word_sheet, null);
        sheetView.findViewById(R.id.ad_view).setVisibility(View.GONE);
        bottomSheet = Util.createBottomSheet(this, sheetView);
        bottomSheet.setContentView(sheetView);
    }

    /**
     * A list row carries its word and meaning as a TextPair tag; the click shows them in the sheet.
     */
    public void onItemViewClick(View view) throws Exception {
        showBottomSheet((TextPair) view.getTag());
    }

    /**
     * A long press on a word (its tag, or else its text) shows the word and its meaning.
     */
    public boolean onWordLongClick(View view) {
        Object tag = view.getTag();
        // A String tag wins over the view's text. Any other view gives null, and the long press is
        // then not consumed.
        final String word = tag instanceof String ? (String) tag : view instanceof TextView ? ((TextView) view).getText().toString().trim() : null;
        if (word == null || word.isEmpty()) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Database database = Util.openDatabase(getApplicationContext());
                // The lookup runs off the main thread. A missing database or word leaves meaning
                // null, and the sheet then shows word_not_found.
                final String meaning = database == null ? null : Util.findMeaning(word, database);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No sheet is shown on a closing screen.
                        if (!isFinishing()) {
                            showBottomSheet(new TextPair(Util.capitalizeWord(word), meaning));
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    // The action views carry the pair (speak, share) or the word (web search) as their tag
    public final void showBottomSheet(TextPair pair) {
        // Makes sure the sheet exists even if the drawer is not ready yet.
        onDrawerReady();
        ((TextView) sheetView.findViewById(R.id.sheet_word)).setText(pair.getFirst());
        ((TextView) sheetView.findViewById(R.id.sheet_meaning)).setText(pair.getSecond() != null ? pair.getSecond() : getString(R.string.word_not_found));
        sheetView.findViewById(R.id.sheet_speak).setTag(pair);
        sheetView.findViewById(R.id.sheet_share).setTag(pair);
        sheetView.findViewById(R.id.sheet_web_search).setTag(pair.getFirst());
        // A sheet already showing only has its content updated.
        if (!bottomSheet.isShowing()) {
            // A dismissed sheet gives its content view up (Util.createBottomSheet), so it is put back
            if (sheetView.getParent() == null) {
                bottomSheet.setContentView(sheetView);
            }
            bottomSheet.show();
        }
    }

    public final void hideBottomSheet() {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
    }
}
