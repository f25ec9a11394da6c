/*
 * Runs a flash-card session over batches of random quiz words. loadCards fetches a batch on a
 * background thread and installs it on the UI thread, starting again at the first card on its word
 * side. The Flip and Next handlers change the shared current index and the showingMeaning flag,
 * and showCard renders whichever side they select. current is -1 whenever there are no cards, and
 * showCard turns that into the empty message.
 */
package com.solrivo.android.main.flashcard;

import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrivo.android.main.activity.StudyActivity;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.List;

import database.Database;
import model.TextPair;

/**
 * Flash cards: random quiz words of the dictionary, one card at a time. The card shows the word
 * and flips to its meaning; Next goes on, and a new batch is drawn after the last card.
 */
public class FlashCardActivity extends StudyActivity {

    /**
     * Number of cards per batch, appended to the LIMIT of the query.
     */
    private static final int BATCH_SIZE = 20;

    private final List<TextPair> cards = new ArrayList<TextPair>();
    /**
     * Stays -1 until the first batch arrives, so a flip before loading does nothing.
     */
    private int current = -1;
    private boolean showingMeaning;
    private TextView cardText;
    /**
     * The text view's own colours, kept so the word side can return to them after the meaning side
     * has switched to the accent colour.
     */
    private ColorStateList wordColors;

    public FlashCardActivity() {
        super(R.layout.study_flash_card, R.string.flash_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardText = findViewById(R.id.flash_text);
        wordColors = cardText.getTextColors();
        loadCards();
    }

    public void onFlipClick(View v) {
        // Guards both the state before the first load and the case of an empty batch.
        if (current < 0 || current >= cards.size()) {
            return;
        }
        showingMeaning = !showingMeaning;
        showCard();
    }

    public void onNextClick(View v) {
        // Example: with 20 cards, Next on index 19 draws a new batch instead of moving on, and
        // that batch starts at index 0 on the word side.
        if (current + 1 < cards.size()) {
            current++;
            showingMeaning = false;
            showCard();
        } else {
            // The load is asynchronous, so the last card stays on screen until the new batch is
            // installed.
            loadCards();
        }
    }

    private void loadCards() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<TextPair> batch = new ArrayList<TextPair>();
                Database db = Util.openDatabase(FlashCardActivity.this);
                if (db != null) {
                    // Only words with speciality '1' and a non-empty meaning are drawn; the random
                    // order makes each batch a fresh draw, so it can repeat earlier cards.
                    Cursor cursor = db.query("SELECT word,meaning FROM words where speciality='1' and meaning!='' ORDER BY RANDOM() LIMIT " + BATCH_SIZE);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            batch.add(new TextPair(cursor.getString(0), cursor.getString(1)));
                        } while (cursor.moveToNext());
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cards.clear();
                        cards.addAll(batch);
                        // An empty batch sets current to -1, which shows the empty message.
                        current = cards.isEmpty() ? -1 : 0;
                        showingMeaning = false;
                        showCard();
                    }
                });
            }
        }).start();
    }

    private void showCard() {
        if (current < 0) {
            cardText.setTextColor(wordColors);
            cardText.setText(R.string.flash_empty);
            return;
        }
        TextPair card = cards.get(current);
        if (showingMeaning) {
            // The meaning side is drawn in the accent colour so the two sides can be told apart.
            cardText.setText(card.getSecond());
            cardText.setTextColor(Util.getAccentColor(this));
        } else {
            cardText.setText(card.getFirst());
            cardText.setTextColor(wordColors);
        }
    }
}
