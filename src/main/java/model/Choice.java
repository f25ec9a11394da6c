package model;

import java.io.Serializable;

/**
 * An answer option of a question and whether the user has selected it.
 */
public class Choice implements Serializable {
    /**
     * Choice is Serializable because Question, which is Serializable, holds a list of them.
     */
    private String text;
    private boolean selected;

    /**
     * Starts unselected.
     */
    public Choice(String text) {
        this.text = text;
    }

    public Choice(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
