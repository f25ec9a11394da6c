package com.solrivo.android.main.wordsearch;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

/**
 * Asks the player's name for a new word-search record. The name is stored in "k52", where
 * WordSearchActivity reads it, and result 1 asks it to save the round; a cancel returns
 * RESULT_CANCELED, which only shows the records.
 */
public class PlayerNameInputActivity extends AppCompatActivity {

    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the theme is in place when the window and views are
        // created.
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_name_input);

        // "TIME" is the round's duration in seconds
        int time = getIntent().getIntExtra("TIME", 0);
        ((TextView) findViewById(R.id.player_time)).setText(getString(R.string.word_search_your_time, Util.formatMinutesSeconds(time)));
        nameInput = findViewById(R.id.player_name);
        // Prefilled with the name saved last time.
        nameInput.setText(PreferenceStore.getString(this, "k52", ""));
    }

    public void onSaveNameClick(View v) {
        String name = nameInput.getText().toString().trim();
        // A blank or spaces-only name keeps the screen open.
        if (name.isEmpty()) {
            nameInput.setError(getString(R.string.word_search_enter_name));
            return;
        }
        // Stored before finishing, so the caller can read it when it gets the result.
        PreferenceStore.putString(this, "k52", name);
        // 1 equals RESULT_FIRST_USER, which differs from both RESULT_OK (-1) and RESULT_CANCELED
        // (0).
        setResult(1);
        finish();
    }

    public void onCancelNameClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
