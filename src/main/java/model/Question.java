package model;

import java.io.Serializable;
import java.util.List;

/**
 * A quiz question with its choices and the indexes of the correct ones. Once its text has been
 * rewritten with the meanings, it counts as detailed.
 */
public class Question implements Serializable {
    private String text;
    private final List<Choice> choices;
    private final int[] answers;
    private int currentIndex;
    private boolean detailed;

    public Question(String text, List<Choice> choices) {
        // With no answers, isCorrect returns false for every index.
        this(text, choices, null);
    }

    public Question(String text, List<Choice> choices, int[] answers) {
        this.text = text;
        this.choices = choices;
        // The array is kept as given, and getAnswers hands out that same array, so changing it
        // changes what isCorrect returns.
        this.answers = answers;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Any call marks the question as detailed, even when it sets the same text again.
        this.detailed = true;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int[] getAnswers() {
        return answers;
    }

    public boolean isDetailed() {
        return detailed;
    }

    /**
     * An empty answer array gives false. An index listed twice still only matches.
     */
    public boolean isCorrect(int index) {
        if (answers != null) {
            for (int answer : answers) {
                if (answer == index) return true;
            }
        }
        return false;
    }
}
