package model;

/**
 * Base of every list row; the type picks the row's view.
 */
public class Item {
    /**
     * Protected so that ListItem.update can change a row's type, and with it the row's view.
     */
    protected int type;

    public Item(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
