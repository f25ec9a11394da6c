/*
 * Runs the level quiz, an MCQ round and the home list's MCQ card under Robolectric. Progress is
 * read back from PreferenceStore keys: b65 is the index of the current row of QuizData.entries (10
 * rows per level), b66 holds one mark per question of the level, b67 is the count of finished
 * levels, b68 is a flag that stays true once the quiz is done, and k81 is the home card's score.
 * The helpers answer() and next() look up the right option in the row at b65 and idle the looper
 * one second so the card can flip. The MCQ round reads right meanings from the installed database
 * through meaning().
 */
package com.tithi.android.japanese;

import static com.tithi.android.japanese.TestData.label;
import static com.tithi.android.japanese.TestData.settle;
import static com.tithi.android.japanese.TestData.text;
import static com.tithi.android.japanese.TestData.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.solrivo.android.main.activity.DictionaryActivity;
import com.solrivo.android.main.activity.MCQActivity;
import com.solrivo.android.main.activity.QuizActivity;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.QuestionCache;
import com.solrivo.android.main.utility.QuizData;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import database.Database;
import model.Question;
import theme.ColorConstants;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @Before
    public void reset() {
        TestData.reset();
    }

    @Test
    public void levelAnswersMoveTheProgressAndAFinishedLevelOpensTheNext() throws Exception {
        // level 2's first word is made one the dictionary lacks
        TestData.install().getWritableDatabase().delete("words", "word=?", new String[]{"Courage"});
        Context ctx = TestData.context();
        Intent intent = TestData.fromDrawer(TestData.home(), "Quiz");
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
        QuizActivity quiz = controller.get();
        assertEquals("You are now on level 1 of 117", text(quiz, R.id.initial_level_title));
        quiz.findViewById(R.id.initial_yes).performClick();
        // Column 0 of an entries row is the question text, and row 0 opens level 1.
        assertEquals(QuizData.entries[0][0], text(quiz, R.id.id_level_game_question));

        // a right answer is marked in b66 and counts on the progress bar
        answer(quiz, true);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.game_level_ans_title).getVisibility());
        // The first character of b66 is set for question 0 only because it was answered right.
        assertEquals("1000000000", PreferenceStore.getString(ctx, "b66", "").substring(0, 10));
        // b65 already points at the next row after one answer.
        assertEquals(1, PreferenceStore.getInt(ctx, "b65", 0));
        assertEquals(1, ((SeekBar) quiz.findViewById(R.id.seekBar1)).getProgress());
        // A level has ten questions, so one right answer leaves 9.
        assertEquals("9 questions remaining to complete this level", text(quiz, R.id.remaining_question_to_ans));
        // a wrong one is not marked, yet the quiz moves on
        next(quiz);
        answer(quiz, false);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.game_level_ans_wrong_title).getVisibility());
        assertEquals("1000000000", PreferenceStore.getString(ctx, "b66", "").substring(0, 10));
        // b65 moves on to 2 even though b66 gains no mark.
        assertEquals(2, PreferenceStore.getInt(ctx, "b65", 0));
        // after the level's end the missed question comes back
        for (int i = 2; i < 10; i++) {
            next(quiz);
            answer(quiz, true);
        }
        next(quiz);
        // Once the last row is done, the unmarked row 1 comes back.
        assertEquals(QuizData.entries[1][0], text(quiz, R.id.id_level_game_question));
        answer(quiz, true);
        assertEquals("Congratulation you have completed this level", text(quiz, R.id.remaining_question_to_ans));
        next(quiz);
        assertEquals("You are now on level 2 of 117", text(quiz, R.id.initial_level_title));
        // b65 is 10, the first row of level 2.
        assertEquals(10, PreferenceStore.getInt(ctx, "b65", 0));

        // level 2: its first word shows no meaning, question 12 one of the dictionary shows it
        quiz.findViewById(R.id.initial_yes).performClick();
        answer(quiz, true);
        // This is the deleted word "Courage", so no meaning is shown and the details link is
        // hidden.
        assertEquals(View.GONE, quiz.findViewById(R.id.game_level_ans_bangla_meaning).getVisibility());
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.game_level_ans_details).getVisibility());
        next(quiz);
        answer(quiz, true);
        next(quiz);
        answer(quiz, true);
        // The third answer of level 2 is row 12, whose word is still in the dictionary.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.game_level_ans_bangla_meaning).getVisibility());
        assertEquals("Meaning: 決める, 決心する", text(quiz, R.id.game_level_ans_bangla_meaning));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.game_level_ans_details).getVisibility());
        // leaving with the level done moves on to level 3's first question
        for (int i = 13; i < 20; i++) {
            next(quiz);
            answer(quiz, true);
        }
        quiz.onBackPressed();
        controller.pause().stop().destroy();
        // Leaving after level 2 stores 2 finished levels and puts b65 at 20, the first row of
        // level 3.
        assertEquals(2, PreferenceStore.getInt(ctx, "b67", 0));
        assertEquals(20, PreferenceStore.getInt(ctx, "b65", 0));
    }

    @Test
    public void theLastLevelFinishesTheQuizAndResetStartsAgain() throws Exception {
        TestData.install();
        Context ctx = TestData.context();
        // the Black theme, on level 117 as finishing level 116 leaves it
        PreferenceStore.putInt(ctx, "b52", 13);
        // 116 finished levels at 10 rows each put b65 at 1160, so the screen shows level 117.
        PreferenceStore.putInt(ctx, "b67", 116);
        PreferenceStore.putInt(ctx, "b65", 1160);
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, new Intent(ctx, QuizActivity.class)).setup();
        QuizActivity quiz = controller.get();
        assertEquals("You are now on level 117 of 117", text(quiz, R.id.initial_level_title));

        // the help sheet's text stays readable on its background, 48dp (a fraction of the screen) up
        label(quiz.getWindow().getDecorView(), quiz.getString(R.string.help)).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView help = (TextView) label(sheet.getWindow().getDecorView(), quiz.getString(R.string.quiz_help_text));
        // 4.5:1 is the usual minimum contrast ratio for body text.
        assertTrue(ColorUtils.calculateContrast(help.getCurrentTextColor(), ColorConstants.background) >= 4.5);
        // verticalMargin is a fraction of the screen height, so anything below 1 fits on screen.
        assertTrue(sheet.getWindow().getAttributes().verticalMargin < 1);

        // its 8 questions finish the quiz
        quiz.findViewById(R.id.initial_yes).performClick();
        // Level 117 has 8 questions, rows 1160 to 1167; each is answered and then passed with
        // Next.
        for (int i = 0; i < 8; i++) {
            answer(quiz, true);
            next(quiz);
        }
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.display_complete_layout).getVisibility());
        assertTrue(PreferenceStore.getBoolean(ctx, "b68", false));
        // closing the screen closes the sheet still open on it
        controller.pause().stop().destroy();
        assertFalse(sheet.isShowing());
        // a new start opens on the finished screen; reset goes back to level 1
        quiz = Robolectric.buildActivity(QuizActivity.class, new Intent(ctx, QuizActivity.class)).setup().get();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.display_complete_layout).getVisibility());
        // Reset clears b68 and sets b65 back to 0, as the asserts below check.
        quiz.findViewById(R.id.yes).performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.display_initial_layout).getVisibility());
        assertEquals("You are now on level 1 of 117", text(quiz, R.id.initial_level_title));
        assertFalse(PreferenceStore.getBoolean(ctx, "b68", false));
        assertEquals(0, PreferenceStore.getInt(ctx, "b65", 0));
    }

    @Test
    public void anMcqRoundGradesTheChoicesAndKeepsTheScore() throws Exception {
        Database db = TestData.install();
        Intent intent = TestData.fromDrawer(TestData.home(), "MCQ");
        MCQActivity mcq = Robolectric.buildActivity(MCQActivity.class, intent).setup().get();
        settle();
        // The option views in the same order as the indices 0 to 3 used for chosen and correct.
        int[] options = {R.id.mcq_option1, R.id.mcq_option2, R.id.mcq_option3, R.id.mcq_option4};
        // The colour the right option takes after Check.
        int green = mcq.getResources().getColor(R.color.level_finish_color);
        int right = 0;
        int wrong = 0;
        for (int i = 0; i < 10; i++) {
            String question = text(mcq, R.id.mcq_question);
            // a meaning question's right choice is the word's meaning, offered once; choices go
            // wrong, right, wrong, ..
            int chosen = -1;
            int correct = -1;
            if (question.startsWith("What is the meaning of word '")) {
                // Index 29 skips the 29-character prefix "What is the meaning of word '", and
                // length - 1 drops the closing quote.
                String meaning = meaning(db, question.substring(29, question.length() - 1));
                Set<String> texts = new HashSet<>();
                for (int k = 0; k < 4; k++) {
                    texts.add(text(mcq, options[k]));
                    if (text(mcq, options[k]).equals(meaning)) correct = k;
                }
                // Four distinct texts mean the meaning is offered only once among the choices.
                assertEquals(4, texts.size());
                // Choices alternate between wrong and right: at 0 and 0 the option after the right
                // one is tapped, at 1 wrong and 0 right the right one is tapped, and at 1 and 1 a
                // wrong one again.
                chosen = wrong > right ? correct : (correct + 1) % 4;
                mcq.findViewById(options[chosen]).performClick();
            }
            // Other question types get no choice, so Check grades them as Wrong.
            mcq.findViewById(R.id.mcq_check).performClick();
            settle();
            if (chosen >= 0 && chosen == correct) {
                assertEquals("Correct", text(mcq, R.id.mcq_result));
                right++;
            } else {
                // a wrong choice, or none
                assertEquals("Wrong", text(mcq, R.id.mcq_result));
                if (chosen >= 0) {
                    wrong++;
                    assertNotEquals(green, ((TextView) mcq.findViewById(options[chosen])).getCurrentTextColor());
                }
            }
            if (correct >= 0) {
                assertEquals(green, ((TextView) mcq.findViewById(options[correct])).getCurrentTextColor());
            }
            // Every question counts toward the total, even one answered with no choice.
            assertEquals("Score: " + right + " / " + (i + 1), text(mcq, R.id.mcq_score));
            // A second tap on Check moves on to the next question.
            mcq.findViewById(R.id.mcq_check).performClick();
            settle();
        }
        // Alternation means at least two meaning questions among the ten are needed for both
        // counts to rise.
        assertTrue(right > 0 && wrong > 0);
        // the next batch keeps the score
        assertEquals(View.VISIBLE, mcq.findViewById(R.id.mcq_question_layout).getVisibility());
        // After ten questions a new batch is shown and the score carries over.
        assertEquals("Score: " + right + " / 10", text(mcq, R.id.mcq_score));
    }

    @Test
    public void theHomeMcqCardScoresAnswersAndLoadsANewQuestion() throws Exception {
        TestData.install();
        Context ctx = TestData.context();
        // the home list has its MCQ card after 20 starts
        PreferenceStore.putInt(ctx, "k106", 30);
        DictionaryActivity main = TestData.home();
        int[] rows = {R.id.mcq_linear1, R.id.mcq_linear2, R.id.mcq_linear3, R.id.mcq_linear4};
        int[] icons = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4};

        // the right choices of the question of the day score (a synonym or antonym question may
        // have several)
        Question question = (Question) QuestionCache.load(ctx);
        View card = QuotesTest.homeRow(main, 1004);
        assertEquals(question.getText(), ((TextView) card.findViewById(R.id.question)).getText().toString());
        // Every right answer is tapped, since a synonym or antonym question can have several.
        for (int answer : question.getAnswers()) {
            card.findViewById(rows[answer]).performClick();
        }
        int correct = question.getAnswers()[0];
        card.findViewById(R.id.id_done).performClick();
        settle();
        assertEquals("Answer is correct", toastText());
        // k81 holds the home card's score, now 1.
        assertEquals(1, PreferenceStore.getInt(ctx, "k81", 0));
        // The row is fetched again after settle so the checks read the row as it is now shown.
        card = QuotesTest.homeRow(main, 1004);
        assertEquals("1", ((TextView) card.findViewById(R.id.score)).getText().toString());
        // Only the first right answer's icon is checked.
        assertEquals(View.VISIBLE, card.findViewById(icons[correct]).getVisibility());

        // New brings another question; a wrong choice does not score
        card.findViewById(R.id.id_new).performClick();
        settle();
        question = (Question) QuestionCache.load(ctx);
        card = QuotesTest.homeRow(main, 1004);
        assertEquals(question.getText(), ((TextView) card.findViewById(R.id.question)).getText().toString());
        correct = question.getAnswers()[0];
        // The icon stays hidden on a new question until it is answered.
        assertEquals(View.GONE, card.findViewById(icons[correct]).getVisibility());
        // (correct + 1) % 4 taps the row after the first right one, wrapping from 3 back to 0.
        card.findViewById(rows[(correct + 1) % 4]).performClick();
        card.findViewById(R.id.id_done).performClick();
        settle();
        assertEquals("Answer is wrong", toastText());
        // The wrong answer leaves k81 at 1.
        assertEquals(1, PreferenceStore.getInt(ctx, "k81", 0));
        assertEquals(View.VISIBLE, QuotesTest.homeRow(main, 1004).findViewById(icons[correct]).getVisibility());
    }

    /** Taps the option of the question shown (b65) that is right, or one that is not. */
    private static void answer(QuizActivity quiz, boolean right) {
        // Column 5 of the current row holds the right option's number as text; correct % 4 + 1
        // always gives a different number from 1 to 4, so 4 becomes 1 and 2 becomes 3.
        int correct = Integer.parseInt(QuizData.entries[PreferenceStore.getInt(quiz, "b65", 0)][5]);
        quiz.findViewById(R.id.display_question_layout).findViewWithTag("" + (right ? correct : correct % 4 + 1)).performClick();
        // the card flips over to the answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void next(QuizActivity quiz) {
        quiz.findViewById(R.id.nextQuestion).performClick();
        // The one-second idle lets the next question finish loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String meaning(Database db, String word) {
        // This expects exactly one matching row with speciality '1'; moveToFirst's result is not
        // checked.
        Cursor c = db.getWritableDatabase().rawQuery("select meaning from words where word=? and speciality='1'", new String[]{word});
        c.moveToFirst();
        String meaning = c.getString(0);
        c.close();
        return meaning;
    }
}
