/*
 * Ties one question to an answered flag; markAnswered sets the flag and only a new question clears
 * it, so the card stays answered until it is replaced.
 */
package model;

/**
 * The home MCQ card (type 1004).
 */
public class SettingsItem extends Item {
    private Question question;
    private boolean answered;

    public SettingsItem() {
        super(1004);
    }

    public Question getQuestion() {
        return question;
    }

    // A new question starts unanswered
    public void setQuestion(Question question) {
        this.question = question;
        this.answered = false;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void markAnswered() {
        answered = true;
    }
}
