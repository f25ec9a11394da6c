package config;

/**
 * Configuration handed to a word list adapter: which rows of its table the list shows (a WHERE
 * clause with "?" arguments, or null for all), the column read as the meaning, the column the
 * rows are sorted by, and the number of levels the rows are split into (0 for one whole list).
 */
public class ListConfig {
    private final String selection;
    private final String[] selectionArgs;
    private final String meaningColumn;
    private final String orderColumn;
    private final int levels;

    /**
     * The selectionArgs array is kept as passed, not copied, so later changes to it show through.
     */
    public ListConfig(String selection, String[] selectionArgs, String meaningColumn, String orderColumn, int levels) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.meaningColumn = meaningColumn;
        this.orderColumn = orderColumn;
        this.levels = levels;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getMeaningColumn() {
        return meaningColumn;
    }

    public String getOrderColumn() {
        return orderColumn;
    }

    public int getLevels() {
        return levels;
    }
}
