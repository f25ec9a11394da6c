/*
 * One mutable class serves two row kinds: each constructor fills only the fields of its kind, and
 * the fields of the other kind keep their defaults, null for strings and zero for ints.
 */
package model;

/**
 * A drawer row (icon, title, handler method name) or the quote of the day (id, quote, author,
 * bookmark).
 */
public class OptionItem {
    private int iconRes;
    private String title;
    private String methodName;
    private int id;
    private String quote;
    private String author;
    private int bookmark;

    public OptionItem() {
    }

    /**
     * Starts from the id alone; quote, author and bookmark are filled in later through their
     * setters.
     */
    public OptionItem(int id) {
        this.id = id;
    }

    /**
     * No setters exist for iconRes or methodName, so these two stay fixed once a drawer row is
     * built.
     */
    public OptionItem(int iconRes, String title, String methodName) {
        this.iconRes = iconRes;
        this.title = title;
        this.methodName = methodName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }
}
