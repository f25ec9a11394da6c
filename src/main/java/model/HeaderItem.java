/*
 * Tracks how many rows sit under a header and whether the header is open.
 */
package model;

/**
 * A collapsible section header (types 0-3); it starts expanded.
 */
public class HeaderItem extends ListItem {
    private int childCount;
    private boolean expanded = true;

    public HeaderItem(int type, String title) {
        super(type, title);
    }

    public void setCount(int count) {
        this.childCount = count;
    }

    public int getChildCount() {
        return childCount;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Each call flips the state, so two calls in a row leave the header as it was.
     */
    public void toggle() {
        expanded = !expanded;
    }
}
