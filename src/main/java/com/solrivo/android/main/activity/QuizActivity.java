/*
 * Runs a multiple-choice quiz in blocks of ten questions, keeping all progress in PreferenceStore:
 * "b65" holds the current question index, "b66" holds one '0'/'1' mark per question of the current
 * block, "b67" holds the block number and "b68" marks the whole quiz finished. onCreate binds and
 * sizes the views, then init either shows the finished screen or calls updateProgressMax and
 * resumeQuiz to choose the initial screen or the next question. A tapped option goes to
 * handleAnswer, which marks the result, fills the answer card and flips to it. onBacktoNewQuestion
 * then either moves to a new block or resumes. The helpers re-read the preferences on every call,
 * so the stored keys are the shared state, and visibleLevelCount must be set by updateProgressMax
 * before any code reads the progress prefix.
 */
package com.solrivo.android.main.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;
import com.solrivo.android.main.utility.PreferenceStore;
import com.solrivo.android.main.utility.QuizData;
import com.solrivo.android.main.utility.Settings;
import com.solrivo.android.main.utility.Util;
import com.tithi.android.japanese.R;
import dialog.BottomSheetDialog;
import drawable.HelpBackground;
import nativead.AdHelper;

public class QuizActivity extends AppCompatActivity {

    View questionLayout;
    View answerLayout;
    View initialLayout;
    View completeLayout;
    RelativeLayout mainLayout;
    View helpView;
    SeekBar progressBar;

    /**
     * While true, the next resumeQuiz shows the initial screen even in the middle of a block, then
     * clears the flag.
     */
    public boolean firstLaunch = true;
    /**
     * Toggled at the end of every flip-out; the answer layout is revealed only on the toggle that
     * makes it true.
     */
    private boolean flipping = false;
    /**
     * How many leading characters of the progress string belong to the current block: 10 normally,
     * fewer in a final block that runs past 1168.
     */
    int visibleLevelCount = 10;

    TextView[] progressCells;
    TextView initialLevelTitle, resetQuizText, yesButton, noButton, continueButton;
    TextView initialYesButton, initialNoButton;
    TextView questionText, optionText1, optionText2, optionText3, optionText4;
    TextView titleText;
    TextView answerTitle, wrongAnswerTitle, answerText, meaningText, detailsText;
    TextView answerQuestionText, nextQuestionButton, remainingQuestionText;
    Settings textSizes;

    private BottomSheetDialog bottomSheet;
    private AdHelper adHelper;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        try {
            // Failures from the ad manager are printed and swallowed so the back navigation below
            // still happens.
            AdManager.getInstance().handleBackPress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    private void init() {
        LinearLayout bottomLayout = findViewById(R.id.bottom_layout);
        // One params object is shared by every cell; weight 1 with width 0 splits the row's width
        // equally among them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = 2;
        progressCells = new TextView[117];
        for (int i = 0; i < 117; i++) {
            progressCells[i] = new TextView(this);
            progressCells[i].setLayoutParams(params);
            progressCells[i].setBackgroundColor(getResources().getColor(R.color.level_intial_color));
            bottomLayout.addView(progressCells[i]);
        }

        // The finished flag is set by onDestroy or onBacktoNewQuestion once the last block is
        // complete.
        boolean finished = PreferenceStore.getBoolean(this, "b68", false);
        if (finished) {
            showFinished();
        } else {
            // Must run before resumeQuiz so that visibleLevelCount and a cleared progress string
            // are in place when the prefix is read.
            updateProgressMax();
            resumeQuiz();
        }
    }

    // decide where to resume: initial screen, the next question, or the finished screen
    private void resumeQuiz() {
        String answerProgress = PreferenceStore.getString(this, "b66", "00000000000000000000");
        String currentBlockPart = answerProgress.substring(0, visibleLevelCount);
        boolean blockComplete = !currentBlockPart.contains("0");

        if (blockComplete || firstLaunch) {
            firstLaunch = false;
            showInitialScreen();
        } else if (isLastBlock()) {
            showFinished();
        } else {
            loadNextQuestion();
        }
    }

    private void handleAnswer(int selectedTag) {
        int questionIndex = PreferenceStore.getInt(this, "b65", 0);
        final String[][] questionsData = QuizData.entries;
        // Column 0 of an entry is the question, columns 1 to 4 the options, and column 5 the
        // number of the correct column as text, compared here with the tapped option's tag.
        int correctOption = Integer.parseInt(questionsData[questionIndex][5]);

        String answerProgress;
        if (correctOption == selectedTag) {
            answerTitle.setVisibility(View.VISIBLE);
            wrongAnswerTitle.setVisibility(View.INVISIBLE);
            answerProgress = PreferenceStore.getString(this, "b66", "00000000000000000000");
            int positionInBlock = questionIndex % 10;
            // Sets only this question's mark. For example, index 23 gives position 3, so
            // "0000000000…" becomes "0001000000…". A wrong answer leaves a '0', so that question
            // comes up again in this block.
            answerProgress = answerProgress.substring(0, positionInBlock) + "1" + answerProgress.substring(positionInBlock + 1);
            PreferenceStore.putString(this, "b66", answerProgress);
        } else {
            answerTitle.setVisibility(View.INVISIBLE);
            wrongAnswerTitle.setVisibility(View.VISIBLE);
        }

        answerQuestionText.setText(questionsData[questionIndex][0]);
        answerText.setText(questionsData[questionIndex][Integer.parseInt(questionsData[questionIndex][5])]);

        String description = Util.getDefinitionText(questionsData[questionIndex][0], Util.openDatabase(this));
        if (description == null) {
            detailsText.setVisibility(View.INVISIBLE);
        } else {
            detailsText.setVisibility(View.VISIBLE);
            detailsText.setText("Details: " + description);
        }

        // The number of questions still unanswered in the level.
        int remaining = countUnanswered();
        remainingQuestionText.setText(remaining == 0 ? "Congratulation you have completed this level" :
                remaining == 1 ? "One more question remaining"
                        : remaining + " questions remaining to complete this level");

        description = Util.findMeaning(questionsData[questionIndex][0], Util.openDatabase(this));
        if (description == null) {
            meaningText.setVisibility(View.GONE);
        } else {
            meaningText.setVisibility(View.VISIBLE);
            meaningText.setText("Meaning: " + description);
        }

        // Shows answered questions as the bar's value. For example, 10 visible questions with 3
        // left gives 7.
        progressBar.setProgress(visibleLevelCount - countUnanswered());

        // Stored even after a wrong answer; loadNextQuestion then skips forward to the next
        // unanswered index, wrapping to the block start.
        PreferenceStore.putInt(this, "b65", questionIndex + 1);
        flipCard(mainLayout);
    }

    private void flipCard(final View view) {
        Animation flipOut = AnimationUtils.loadAnimation(view.getContext(), R.anim.flip1);
        final Animation flipIn = AnimationUtils.loadAnimation(view.getContext(), R.anim.flip2);
        flipOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // Both flipCard callers alternate, so this becomes true after an answer and false
            // after returning. When false, the layouts chosen by the caller stay as they are.
            public void onAnimationEnd(Animation animation) {
                flipping = !flipping;
                if (flipping) {
                    questionLayout.setVisibility(View.INVISIBLE);
                    answerLayout.setVisibility(View.VISIBLE);
                    initialLayout.setVisibility(View.INVISIBLE);
                    completeLayout.setVisibility(View.INVISIBLE);
                }
                view.startAnimation(flipIn);
            }
        });
        view.startAnimation(flipOut);
    }

    @Override
    protected void onDestroy() {
        // Leaving after a completed block moves the stored state on, so the next launch starts at
        // the new block's first question. For example, block 4 becomes block 5 and "b65" becomes
        // 50.
        if (isBlockComplete()) {
            if (isLastBlock()) {
                PreferenceStore.putBoolean(this, "b68", true);
            } else {
                advanceBlock();
                // Reads "b67" after advanceBlock, so the index is the first question of the new
                // block.
                PreferenceStore.putInt(this, "b65", PreferenceStore.getInt(this, "b67", 0) * 10);
            }
        }
        if (null != adHelper) adHelper.destroy();
        onCloseBottomSheet(null);
        super.onDestroy();
    }

    public void onViewClick(View view) {
    }

    public void onYesClick(View view) {
        loadNextQuestion();
    }

    public void onNoClick(View view) {
        finish();
    }

    public void onLevelGameOptionClick(View view) {
        try {
            // Each option view's tag holds its column number, 1 to 4. A missing or non-numeric tag
            // is printed and the tap is ignored.
            int tag = Integer.parseInt(view.getTag().toString());
            handleAnswer(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Util.applyTheme(this);

        try {
            // Requested before super.onCreate and setContentView. Any exception, including a null
            // action bar, is ignored.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getSupportActionBar().hide();
        } catch (Exception e) {
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        textSizes = Settings.getInstance(this);

        questionLayout = findViewById(R.id.display_question_layout);
        answerLayout = findViewById(R.id.display_ans_layout);
        initialLayout = findViewById(R.id.display_initial_layout);
        completeLayout = findViewById(R.id.display_complete_layout);
        mainLayout = findViewById(R.id.main_layout);
        progressBar = findViewById(R.id.seekBar1);

        titleText = findViewById(R.id.title);
        questionText = findViewById(R.id.id_level_game_question);
        optionText1 = findViewById(R.id.id_level_game_option_1);
        optionText2 = findViewById(R.id.id_level_game_option_2);
        optionText3 = findViewById(R.id.id_level_game_option_3);
        optionText4 = findViewById(R.id.id_level_game_option_4);
        // Sizes are applied in raw pixels as provided by Settings.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.titleTextSize);
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.questionTextSize);
        optionText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.optionTextSize);
        optionText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.optionTextSize);
        optionText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.optionTextSize);
        optionText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.optionTextSize);

        remainingQuestionText = findViewById(R.id.remaining_question_to_ans);
        wrongAnswerTitle = findViewById(R.id.game_level_ans_wrong_title);
        answerTitle = findViewById(R.id.game_level_ans_title);
        answerText = findViewById(R.id.game_level_ans);
        meaningText = findViewById(R.id.game_level_ans_bangla_meaning);
        detailsText = findViewById(R.id.game_level_ans_details);
        answerQuestionText = findViewById(R.id.id_level_game_ans_question);
        nextQuestionButton = findViewById(R.id.nextQuestion);
        wrongAnswerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.titleTextSize);
        answerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.titleTextSize);
        nextQuestionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.titleTextSize);
        answerQuestionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.answerTextSize);
        answerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.answerTextSize);
        meaningText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.answerTextSize);
        detailsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.optionTextSize);

        initialLevelTitle = findViewById(R.id.initial_level_title);
        resetQuizText = findViewById(R.id.reset_quiz);
        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);
        continueButton = findViewById(R.id.quiz_continue);
        initialYesButton = findViewById(R.id.initial_yes);
        initialNoButton = findViewById(R.id.initial_no);
        initialLevelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.messageTextSize);
        resetQuizText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.messageTextSize);
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.messageTextSize);
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.messageTextSize);
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.messageTextSize);
        initialYesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.messageTextSize);
        initialNoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.messageTextSize);
        remainingQuestionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.statusTextSize);

        // Runs last because it uses progressBar and the layouts bound above.
        init();

        // google ad
        adHelper = new AdHelper(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                (ViewGroup) this.findViewById(R.id.templateContainer));
    }

    // === Helpers ===

    public final String resolveOption(String indexTag) {
        // An option cell holding a number is treated as a row index, and that row's correct answer
        // text is shown instead. For example, "42" yields entries[42][entries[42][5]]. Text that
        // doesn't parse, or an index out of range, is returned as it stands.
        try {
            int index = Integer.parseInt(indexTag);
            final String[][] questionsData = QuizData.entries;
            int actualIndex = Integer.parseInt(questionsData[index][5]);
            return questionsData[index][actualIndex];
        } catch (Exception e) {
            return indexTag;
        }
    }

    public final boolean isLastBlock() {
        String progress = PreferenceStore.getString(this, "b66", "00000000000000000000");
        int block = PreferenceStore.getInt(this, "b67", 0);
        String blockProgress = progress.substring(0, visibleLevelCount);
        boolean allAnswered = !blockProgress.contains("0");
        // True only when the block is fully answered and its end reaches 1168. For example, block
        // 116 gives 1170, which is true; block 115 gives 1160, which is false.
        return allAnswered && ((block + 1) * 10 >= 1168);
    }

    public final boolean isBlockComplete() {
        String progress = PreferenceStore.getString(this, "b66", "00000000000000000000");
        return !progress.substring(0, visibleLevelCount).contains("0");
    }

    public final boolean isUnanswered(int questionIndex) {
        int block = PreferenceStore.getInt(this, "b67", 0);
        int blockStart = block * 10;
        int blockEnd = blockStart + 10;
        // The last block is clamped so no index at or past 1168 is treated as part of it.
        if (blockEnd > 1168) blockEnd = 1168;
        // Indexes past the block end count as answered, which pushes loadNextQuestion's search
        // into its wrap-around loop.
        if (questionIndex >= blockEnd) return false;

        // each character of the progress string marks one question of the current level
        String progress = PreferenceStore.getString(this, "b66", "00000000000000000000");
        char[] bits = progress.toCharArray();
        // An example trace: in block 2, index 25 reads character 5.
        return bits[questionIndex % 10] != '1';
    }

    public final int countUnanswered() {
        String progress = PreferenceStore.getString(this, "b66", "00000000000000000000");
        String blockProgress = progress.substring(0, visibleLevelCount);
        // Counts the zeros by length difference. For example, "1101110000" without zeros is
        // "11111", so 10 − 5 = 5 are unanswered.
        int withoutZeros = blockProgress.replace("0", "").length();
        return blockProgress.length() - withoutZeros;
    }

    public final void updateProgressMax() {
        int block = PreferenceStore.getInt(this, "b67", 0);
        int endOfBlock = (block + 1) * 10;
        if (endOfBlock >= 1168) {
            // Shrinks the block to the questions that exist. For example, block 116 ends at 1170,
            // so 10 − 2 = 8 questions are visible. onResetClick restores 10 before calling this,
            // since the count is only ever subtracted from.
            visibleLevelCount -= (endOfBlock - 1168);
        }
        String progress = PreferenceStore.getString(this, "b66", "00000000000000000000");
        if (!progress.substring(0, visibleLevelCount).contains("0")) {
            // A fully answered prefix is cleared so the next read returns the all-zero default and
            // the new block starts unmarked.
            PreferenceStore.remove(this, "b66");
        }
        progressBar.setMax(visibleLevelCount);
    }

    public final void advanceBlock() {
        int block = PreferenceStore.getInt(this, "b67", 0);
        // Only the block number changes. Callers reset the question index and progress themselves.
        PreferenceStore.putInt(this, "b67", block + 1);
    }

    public final void showFinished() {
        questionLayout.setVisibility(View.INVISIBLE);
        answerLayout.setVisibility(View.INVISIBLE);
        initialLayout.setVisibility(View.INVISIBLE);
        LinearLayout bottomLayout = findViewById(R.id.final_bottom_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = 2;
        // Builds a full row of finish-coloured cells in a separate layout from the progress row
        // made in init.
        for (int i = 0; i < 117; i++) {
            TextView gridCell = new TextView(this);
            gridCell.setLayoutParams(params);
            gridCell.setBackgroundColor(getResources().getColor(R.color.level_finish_color));
            bottomLayout.addView(gridCell);
        }
        completeLayout.setVisibility(View.VISIBLE);
    }

    public final void loadNextQuestion() {
        questionLayout.setVisibility(View.VISIBLE);
        answerLayout.setVisibility(View.INVISIBLE);
        initialLayout.setVisibility(View.INVISIBLE);
        completeLayout.setVisibility(View.INVISIBLE);

        int index = PreferenceStore.getInt(this, "b65", 0);
        String progress = PreferenceStore.getString(this, "b66", "00000000000000000000");
        String blockProgress = progress.substring(0, visibleLevelCount);
        boolean hasUnanswered = blockProgress.contains("0");

        // When the stored index is already answered or outside the block, the search goes forward
        // from it to the block end first, then wraps to the block start. For example, in block 0
        // with prefix "1110110111" and index 10, the forward loop finds nothing and the wrap picks
        // 3.
        if (hasUnanswered) {
            if (!isUnanswered(index)) {
                int block = PreferenceStore.getInt(this, "b67", 0);
                int blockStart = block * 10;
                int blockEnd = blockStart + 10;
                if (blockEnd > 1168) blockEnd = 1168;

                int searchStart = index;
                index = -1;
                for (int i = searchStart; i < blockEnd; i++) {
                    if (isUnanswered(i)) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    for (int i = blockStart; i < blockEnd; i++) {
                        if (isUnanswered(i)) {
                            index = i;
                            break;
                        }
                    }
                }
            }
        } else {
            // With no '0' left, the block is done and falls through to the block advance below.
            index = -1;
        }

        if (index < 0) {
            advanceBlock();
            // Runs after advanceBlock so the shrink check and the progress clear apply to the new
            // block.
            updateProgressMax();
            showInitialScreen();
            return;
        }

        // Stores the chosen index so handleAnswer grades the question that is actually shown.
        PreferenceStore.putInt(this, "b65", index);

        final String[][] questionsData = QuizData.entries;
        questionText.setText(questionsData[index][0]);
        optionText1.setText(resolveOption(questionsData[index][1]));
        optionText2.setText(resolveOption(questionsData[index][2]));
        optionText3.setText(resolveOption(questionsData[index][3]));
        optionText4.setText(resolveOption(questionsData[index][4]));
    }

    public final void showInitialScreen() {
        questionLayout.setVisibility(View.INVISIBLE);
        answerLayout.setVisibility(View.INVISIBLE);
        initialLayout.setVisibility(View.VISIBLE);
        completeLayout.setVisibility(View.INVISIBLE);
        TextView levelTitle = findViewById(R.id.initial_level_title);
        int block = PreferenceStore.getInt(this, "b67", 0);
        levelTitle.setText("You are now on level " + (block + 1) + " of " + 117);

        // Every block below the current one counts as completed, so that many leading cells get
        // the finish colour.
        int completedBlocks = PreferenceStore.getInt(this, "b67", 0);
        for (int i = 0; i < completedBlocks; i++) {
            progressCells[i].setBackgroundColor(getResources().getColor(R.color.level_finish_color));
        }
    }

    /**
     * Handles the return from the answer card. The screens are switched before flipCard starts,
     * and the flip animates the change back.
     */
    public void onBacktoNewQuestion(View view) {
        if (isBlockComplete()) {
            if (isLastBlock()) {
                PreferenceStore.putBoolean(this, "b68", true);
                showFinished();
            } else {
                advanceBlock();
                int block = PreferenceStore.getInt(this, "b67", 0);
                // Unlike loadNextQuestion's advance path, this also moves the question index to
                // the new block's first question, for example 30 for block 3.
                PreferenceStore.putInt(this, "b65", block * 10);
                updateProgressMax();
                showInitialScreen();
            }
        } else {
            resumeQuiz();
        }
        flipCard(mainLayout);
    }

    public void onShowInfoClick(View view) {
        bottomSheet = new BottomSheetDialog(this);
        // The help sheet is shown attached to the bottom of the window, raised by a 48dp margin.
        bottomSheet.setPeekHeight(-2);
        View info = LayoutInflater.from(this).inflate(R.layout.quiz_help, null);
        HelpBackground bg = new HelpBackground();
        info.setBackground(bg);
        bottomSheet.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        // The window's vertical margin is a fraction of the screen height. For example, 48dp at
        // density 3 is 144px, and 144 / 2400 = 0.06.
        bottomSheet.getWindow().getAttributes().verticalMargin = (float) Util.dpToPxInt(getResources(), 48) / getResources().getDisplayMetrics().heightPixels;
        bottomSheet.setContentView(info);
        bottomSheet.show();
        helpView = info;
    }

    public void onCloseBottomSheet(View view) {
        try {
            if (bottomSheet != null) {
                bottomSheet.dismiss();
                // Cleared so later calls, including the one in onDestroy, skip the dismiss.
                // Exceptions are printed.
                bottomSheet = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResetClick(View view) {
        // Removing the keys makes every later read fall back to its default: block 0, index 0,
        // all-zero progress and not finished.
        PreferenceStore.remove(this, "b67");
        PreferenceStore.remove(this, "b65");
        PreferenceStore.remove(this, "b66");
        PreferenceStore.remove(this, "b68");
        // Must precede updateProgressMax, which only subtracts from this count.
        visibleLevelCount = 10;
        updateProgressMax();
        for (int i = 0; i < progressCells.length; i++) {
            progressCells[i].setBackgroundColor(getResources().getColor(R.color.level_intial_color));
        }
        // Makes resumeQuiz open the initial screen for level 1. That screen also hides any
        // finished layout shown before.
        firstLaunch = true;
        resumeQuiz();
    }
}
