package b6;

/**
 * Told when the questions of a quiz have been built.
 */
public interface QuizSession {

    void onQuestionsReady();
}
