/*
 * Runs a ten-question spelling round. onCreate binds the views, opens the database on a worker
 * thread and calls loadRound there, which builds the questions and hands them to the main thread.
 * showQuestion fills the four options for the question at index, onOptionClick scores one pick and
 * reveals Next, and onNextClick moves on or shows the result panel. Play Again repeats loadRound
 * on a new thread with the same database.
 */
package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.List;

import b6.QuizSession;
import database.Database;
import model.Question;
import model.SpellingConfig;

/**
 * Spell Checker: a round of spelling questions (one right and three wrong spellings each), built
 * by Util.buildQuizQuestions with a SpellingConfig.
 */
public class ActivitySpellingTest extends AppCompatActivity {

    /**
     * Number of spelling questions requested per round, passed as the third SpellingConfig count.
     */
    private static final int QUESTION_COUNT = 10;

    Database database;
    private List<Question> questions = new ArrayList<>();
    private int index;
    private int score;
    /**
     * Set by the first pick and cleared by showQuestion, so only one answer per question is
     * scored.
     */
    private boolean answered;

    private View questionPanel;
    private View resultPanel;
    private TextView progressView;
    private TextView scoreView;
    private TextView questionView;
    private TextView[] optionViews;
    private TextView feedbackView;
    private View nextButton;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Util.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spelling_test);

        questionPanel = findViewById(R.id.st_question_panel);
        resultPanel = findViewById(R.id.st_result_panel);
        progressView = findViewById(R.id.st_progress);
        scoreView = findViewById(R.id.st_score);
        questionView = findViewById(R.id.st_question);
        optionViews = new TextView[]{findViewById(R.id.st_option_1), findViewById(R.id.st_option_2),
                findViewById(R.id.st_option_3), findViewById(R.id.st_option_4)};
        feedbackView = findViewById(R.id.st_feedback);
        nextButton = findViewById(R.id.st_next);
        resultView = findViewById(R.id.st_result);

        // Opening the database and building the round happen off the main thread; loadRound posts
        // the view changes back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                database = Util.openDatabase(ActivitySpellingTest.this);
                loadRound();
            }
        }).start();
    }

    /** Builds the round's questions; only spelling questions, as the other counts are 0. */
    private void loadRound() {
        final List<Question> built = Util.buildQuizQuestions(database, new QuizSession() {
            @Override
            public void onQuestionsReady() {
                // The round starts once the shuffled list is returned
            }
        }, 0, new SpellingConfig(0, 0, QUESTION_COUNT, 0, 0, 0));
        // Fields and views change only on the main thread; resetting index and score here also
        // makes Play Again start over from the first question at zero.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                questions = built;
                index = 0;
                score = 0;
                resultPanel.setVisibility(View.GONE);
                questionPanel.setVisibility(View.VISIBLE);
                showQuestion();
            }
        });
    }

    private void showQuestion() {
        // Needs a question at index, so the built list must not be empty.
        Question question = questions.get(index);
        progressView.setText(getString(R.string.spelling_progress, index + 1, questions.size()));
        scoreView.setText(getString(R.string.spelling_score, score));
        questionView.setText(question.getText());
        // Each question needs at least four choices, one per option view; the border background
        // undoes the colours left by the previous answer.
        for (int i = 0; i < optionViews.length; i++) {
            optionViews[i].setText(question.getChoices().get(i).getText());
            optionViews[i].setBackgroundResource(R.drawable.round_button_background_boarder);
        }
        feedbackView.setText("");
        // Next stays hidden until an option is picked, so a question can't be skipped unanswered.
        nextButton.setVisibility(View.INVISIBLE);
        answered = false;
    }

    public void onOptionClick(View v) {
        if (answered) {
            return;
        }
        answered = true;
        Question question = questions.get(index);
        // Each option view's tag holds its position, 0 to 3, as text, matching the choice order
        // showQuestion filled in.
        int choice = Integer.parseInt((String) v.getTag());
        // The first answer index marks the right option, which is coloured green whether or not
        // the pick was right.
        int right = question.getAnswers()[0];
        optionViews[right].setBackgroundColor(getResources().getColor(R.color.game_right));
        if (question.isCorrect(choice)) {
            score++;
            feedbackView.setText(R.string.spelling_right);
        } else {
            v.setBackgroundColor(getResources().getColor(R.color.game_wrong));
            feedbackView.setText(getString(R.string.spelling_wrong, question.getChoices().get(right).getText()));
        }
        scoreView.setText(getString(R.string.spelling_score, score));
        nextButton.setVisibility(View.VISIBLE);
    }

    public void onNextClick(View v) {
        // Example: with 10 questions, Next on the tenth moves index to 10, past the list, so the
        // result panel shows the score out of 10.
        index++;
        if (index < questions.size()) {
            showQuestion();
            return;
        }
        questionPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
        resultView.setText(getString(R.string.spelling_result, score, questions.size()));
    }

    public void onPlayAgainClick(View v) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadRound();
            }
        }).start();
    }
}
