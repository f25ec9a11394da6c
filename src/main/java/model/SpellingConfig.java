package model;

/**
 * A quiz whose missing questions are filled with spelling questions.
 */
public class SpellingConfig extends QuizConfig {
    /**
     * Same fields as QuizConfig. Only the type sets the spelling fill-in apart.
     */
    public SpellingConfig(long start, long end, int questionCount, int randomCount, int firstTypeCount, int secondTypeCount) {
        super(start, end, questionCount, randomCount, firstTypeCount, secondTypeCount);
    }
}
