package com.solrivo.android.main.utility;

/**
 * The vocabulary quiz: 1168 questions (117 levels of 10, the last one of 8).
 *
 * <p>Row format: [0] the English word, [1..4] the options, [5] the number (1-4) of the column
 * holding the correct Japanese meaning as text. The other options are row numbers as text; an
 * option "k" stands for the correct meaning of row k.
 *
 * <p>The rows are not written out one by one: the static initialiser generates them
 * deterministically from the short word list below. Row i asks word i mod n, puts its meaning
 * in a column that moves with i, and fills the other three columns with references to three
 * other words (word + s, + 2s, + 3s mod n, where the step s changes every pass through the
 * list). n is prime, so those three are always distinct and never the asked word, and row k
 * (k &lt; n) holds word k.
 */
public final class QuizData {

    /** English word and its Japanese meaning; 43 words (a prime), all meanings different. */
    private static final String[][] WORDS = {
            {"abandon", "見捨てる"},
            {"accurate", "正確な"},
            {"ancient", "古代の"},
            {"anxious", "不安な"},
            {"borrow", "借りる"},
            {"brave", "勇敢な"},
            {"careful", "注意深い"},
            {"ceiling", "天井"},
            {"collect", "集める"},
            {"comfortable", "快適な"},
            {"courage", "勇気"},
            {"curious", "好奇心の強い"},
            {"decide", "決める"},
            {"describe", "描写する"},
            {"destroy", "破壊する"},
            {"difficult", "難しい"},
            {"empty", "空っぽの"},
            {"enemy", "敵"},
            {"explain", "説明する"},
            {"famous", "有名な"},
            {"forget", "忘れる"},
            {"honest", "正直な"},
            {"improve", "改善する"},
            {"journey", "旅"},
            {"knowledge", "知識"},
            {"language", "言語"},
            {"library", "図書館"},
            {"medicine", "薬"},
            {"narrow", "狭い"},
            {"neighbor", "隣人"},
            {"ocean", "大洋"},
            {"patient", "忍耐強い"},
            {"polite", "礼儀正しい"},
            {"quiet", "静かな"},
            {"receive", "受け取る"},
            {"remember", "覚えている"},
            {"separate", "分ける"},
            {"strange", "奇妙な"},
            {"thirsty", "のどが渇いた"},
            {"useful", "役に立つ"},
            {"village", "村"},
            {"weather", "天気"},
            {"wisdom", "知恵"},
    };

    /**
     * 1168 = 116 full levels of 10 plus a last level of 8.
     */
    public static final String[][] entries = new String[1168][];

    static {
        int n = WORDS.length;
        for (int i = 0; i < entries.length; i++) {
            // With n = 43, rows 0..42 hold words 0..42 in order, so an option "k" always resolves
            // through row k to word k's meaning.
            int word = i % n;
            int pass = i / n;
            // The step runs 1..42 and is never a multiple of 43. Because 43 is prime, word + s, +
            // 2s and + 3s are three different words, none of them the asked word.
            int step = 1 + pass % (n - 1);
            // Gives 1..4. i + pass = word + 44·pass, and 44 is a multiple of 4, so a word keeps
            // the same answer column on every pass. Example: i = 50 gives word 7, pass 1, step 2,
            // answer 4, and options "9", "11", "13".
            int answer = 1 + (i + pass) % 4;
            String[] row = new String[6];
            row[0] = WORDS[word][0];
            int other = 0;
            for (int column = 1; column <= 4; column++) {
                if (column == answer) {
                    row[column] = WORDS[word][1];
                } else {
                    // Counts 1..3 over the wrong columns, left to right.
                    other++;
                    row[column] = String.valueOf((word + other * step) % n);
                }
            }
            // 1-based column, unlike WordData's 0-based slot.
            row[5] = String.valueOf(answer);
            entries[i] = row;
        }
    }

    private QuizData() {
    }
}
