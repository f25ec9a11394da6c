/*
 * Holds one word-book category: the constructor fills every field except the sort order, which is
 * the only field that can change after construction, and the getters read the values back.
 */
package model;

/**
 * A word-book category with its colour and icon resources and its word count.
 */
public class Category {
    private final int id;
    private final String title;
    private final String meaning;
    private final int colorRes;
    private final int iconRes;
    private final int count;
    private int sortOrder;

    public Category(int id, String title, String meaning, int colorRes, int iconRes, int count) {
        this.id = id;
        this.title = title;
        this.meaning = meaning;
        this.colorRes = colorRes;
        this.iconRes = iconRes;
        this.count = count;
    }

    /**
     * sortOrder stays at zero, the int default, until this is called, because the constructor does
     * not take it.
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getMeaning() {
        return meaning;
    }

    public int getCount() {
        return count;
    }
}
