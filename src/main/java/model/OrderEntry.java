package model;

/**
 * One reorderable result section: its label and its index in the saved order.
 */
public class OrderEntry {
    private final String label;
    private final int index;

    /**
     * The index is the section's place in the saved order. Both values are fixed, so a moved
     * section needs a new entry.
     */
    public OrderEntry(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }
}
