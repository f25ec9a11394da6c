package model;

/**
 * A quiz over a time range: the number of questions wanted, and how many of them come from
 * random words, from synonyms and from antonyms.
 */
public class QuizConfig extends DateRange {
    private final int questionCount;
    private final int randomCount;
    private final int firstTypeCount;
    private final int secondTypeCount;

    /**
     * Nothing here makes the three counts add up to questionCount; e.g. 10 wanted with 4, 3 and 2
     * leaves one question they do not cover.
     */
    public QuizConfig(long start, long end, int questionCount, int randomCount, int firstTypeCount, int secondTypeCount) {
        super(start, end);
        this.questionCount = questionCount;
        this.randomCount = randomCount;
        this.firstTypeCount = firstTypeCount;
        this.secondTypeCount = secondTypeCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getRandomCount() {
        return randomCount;
    }

    public int getFirstTypeCount() {
        return firstTypeCount;
    }

    public int getSecondTypeCount() {
        return secondTypeCount;
    }
}
