/*
 * A mutable holder for one dated event, filled field by field through setters; every field is null
 * until it is set.
 */
package model;

/**
 * The "on this day" event: title, date key ("ddMM") and category.
 */
public class DailyWordItem {
    private String title;
    /**
     * The date key is kept as the raw string it was given; nothing here checks its format.
     */
    private String date;
    private String category;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
