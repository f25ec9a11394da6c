/*
 * Runs a quiz screen that builds a batch of questions on a background thread and shows them one at
 * a time on four option buttons. A single button does both Check and Next, and the checked flag
 * decides which one a press performs. currentIndex walks through the batch, and when it passes the
 * end a fresh batch is loaded. answeredCount and correctCount are not reset between batches, so
 * they keep counting across them. After each check, the question's details are filled in on
 * another thread and written back to the buttons only if that question is still on screen.
 */
package com.solrivo.android.main.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrivo.android.main.utility.Settings;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import database.Database;
import model.Choice;
import model.Question;
import nativead.AdHelper;

/**
 * Multiple-choice questions in batches built by Util's question builders (word meanings,
 * synonyms and antonyms from the database, spelling questions for the rest). Each question is
 * checked, then explained with Util.fillQuestionDetails, and Next moves on.
 */
public class MCQActivity extends StudyActivity {

    /**
     * Ten questions per batch: buildQuestions asks for 10 / 2 = 5 database questions and 10 / 5 =
     * 2 of each quiz kind, then tops up with spelling questions.
     */
    static final int BATCH_SIZE = 10;

    Database database;
    List<Question> questions = new ArrayList<>();
    int currentIndex;
    int answeredCount;
    int correctCount;
    /**
     * False while the shown question awaits an answer and true after Check; showQuestion resets
     * it.
     */
    boolean checked;

    View progressView;
    View questionLayout;
    TextView scoreText, questionText, resultText, checkButton;
    CompoundButton[] optionChecks;
    /**
     * The options' original text colours, kept so showQuestion can undo the highlight that
     * markAnswers gives correct choices.
     */
    ColorStateList optionColors;
    private AdHelper templateAd;

    public MCQActivity() {
        super(R.layout.activity_mcq, R.string.mcq_title);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings textSizes = Settings.getInstance(this);
        progressView = findViewById(R.id.mcq_progress);
        questionLayout = findViewById(R.id.mcq_question_layout);
        scoreText = findViewById(R.id.mcq_score);
        questionText = findViewById(R.id.mcq_question);
        resultText = findViewById(R.id.mcq_result);
        checkButton = findViewById(R.id.mcq_check);
        optionChecks = new CompoundButton[]{findViewById(R.id.mcq_option1), findViewById(R.id.mcq_option2),
                findViewById(R.id.mcq_option3), findViewById(R.id.mcq_option4)};
        // The sizes from Settings are applied as raw pixels, not scaled units.
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.questionTextSize);
        for (CompoundButton option : optionChecks)
            option.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.optionTextSize);
        optionColors = optionChecks[0].getTextColors();

        database = Util.openDatabase(this);
        loadQuestions();

        templateAd = new AdHelper(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", (ViewGroup) findViewById(R.id.templateContainer));
    }

    // Questions are built off the UI thread; the first one is shown when they are ready.
    private void loadQuestions() {
        progressView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the question area's space while the progress view
        // shows.
        questionLayout.setVisibility(View.INVISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Question> list = buildQuestions(database);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the UI thread, so the click handlers never see a list that
                        // is still being built; the old batch is dropped and indexing restarts at
                        // 0.
                        questions = list;
                        currentIndex = 0;
                        progressView.setVisibility(View.GONE);
                        questionLayout.setVisibility(View.VISIBLE);
                        showQuestion();
                    }
                });
            }
        }).start();
    }

    /**
     * The full multiple-choice forms of the builders (no date range), as for the home card's
     * question; spelling questions fill what the database did not give.
     */
    static List<Question> buildQuestions(Database db) {
        List<Question> list = new ArrayList<>();
        Util.addRandomQuestionsFromDb(db, BATCH_SIZE / 2, list, 0, null);
        // A failure in either quiz builder is logged, and the batch goes on without those
        // questions.
        try {
            Util.addQuizQuestions(db, 0, BATCH_SIZE / 5, list, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Util.addQuizQuestions(db, 1, BATCH_SIZE / 5, list, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: if the earlier steps gave 5 + 2 + 2 = 9 questions, this adds 10 - 9 = 1; if one
        // quiz kind threw, it adds 3 instead.
        Util.addSpellingQuestions(BATCH_SIZE - list.size(), list);
        // Shuffled so the spelling questions, which were appended last, are mixed in with the
        // rest.
        Collections.shuffle(list);
        return list;
    }

    private void showQuestion() {
        checked = false;
        // Expects currentIndex to lie inside the list and the question to have at least four
        // choices, one per option button.
        Question question = questions.get(currentIndex);
        List<Choice> choices = question.getChoices();
        questionText.setText(question.getText());
        for (int i = 0; i < optionChecks.length; i++) {
            optionChecks[i].setChecked(false);
            optionChecks[i].setEnabled(true);
            optionChecks[i].setTextColor(optionColors);
            optionChecks[i].setText(choices.get(i).getText());
        }
        resultText.setVisibility(View.GONE);
        checkButton.setText(R.string.mcq_check);
        updateScore();
    }

    /**
     * Trace with 10 questions: on the tenth, Next makes currentIndex 10, which equals the size, so
     * a new batch is loaded.
     */
    public void onCheckClick(View view) {
        if (!checked) {
            checkAnswer();
            return;
        }
        currentIndex++;
        if (currentIndex < questions.size())
            showQuestion();
        else
            loadQuestions();
    }

    private void checkAnswer() {
        checked = true;
        final Question question = questions.get(currentIndex);
        List<Choice> choices = question.getChoices();
        for (int i = 0; i < optionChecks.length; i++) {
            // The buttons' states are copied into the choices before scoring, because
            // isAnswerCorrect reads only the Choice objects; disabling the buttons then freezes
            // the answer.
            choices.get(i).setSelected(optionChecks[i].isChecked());
            optionChecks[i].setEnabled(false);
        }
        boolean correct = isAnswerCorrect(question);
        answeredCount++;
        if (correct)
            correctCount++;
        resultText.setText(correct ? R.string.answer_correct : R.string.answer_wrong);
        resultText.setTextColor(getResources().getColor(correct ? R.color.level_finish_color : android.R.color.holo_red_dark));
        resultText.setVisibility(View.VISIBLE);
        // Only correct choices are recoloured; a wrong pick keeps its default colour, and the
        // result text says wrong.
        markAnswers(question);
        checkButton.setText(R.string.next);
        updateScore();

        // The meanings are added to the question and its choices in the background.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // By the time this finishes, the user may have pressed Next or a new batch may
                // have replaced the list, which is why the buttons are only updated after an
                // identity check.
                Util.fillQuestionDetails(question, database);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only while the question is still shown.
                        if (currentIndex < questions.size() && questions.get(currentIndex) == question) {
                            questionText.setText(question.getText());
                            for (int i = 0; i < optionChecks.length; i++)
                                optionChecks[i].setText(question.getChoices().get(i).getText());
                        }
                    }
                });
            }
        }).start();
    }

    // Right only when exactly the correct choices are selected.
    static boolean isAnswerCorrect(Question question) {
        // Every choice is checked, not just the four buttons. For a question whose only correct
        // choice is index 2, selecting 2 and 3 fails at index 3, and selecting nothing fails at
        // index 2.
        List<Choice> choices = question.getChoices();
        for (int i = 0; i < choices.size(); i++) {
            if (choices.get(i).isSelected() != question.isCorrect(i))
                return false;
        }
        return true;
    }

    private void markAnswers(Question question) {
        int correctColor = getResources().getColor(R.color.level_finish_color);
        for (int i = 0; i < optionChecks.length; i++) {
            if (question.isCorrect(i))
                optionChecks[i].setTextColor(correctColor);
        }
    }

    private void updateScore() {
        // Shows correct answers over answered ones, counted across every batch since the screen
        // was created.
        scoreText.setText(getString(R.string.mcq_score, correctCount, answeredCount));
    }

    @Override
    protected final void onDestroy() {
        // The ad helper is released before the activity is torn down.
        if (templateAd != null) {
            templateAd.destroy();
        }
        super.onDestroy();
    }
}
