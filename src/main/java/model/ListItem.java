package model;

/**
 * A text row. The subtitle of a label row is its title, the info line shown under the label.
 */
public class ListItem extends Item {
    private String title;
    private String text;

    /**
     * The title stays null with this constructor.
     */
    public ListItem(int type, String text) {
        super(type);
        this.text = text;
    }

    public ListItem(int type, String title, String text) {
        super(type);
        this.title = title;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Changing the type changes the view the row is shown with.
     */
    public void update(int type, String text) {
        this.type = type;
        this.text = text;
    }

    /**
     * Subtitle and title share one field, so setting either replaces the other. TextItem keeps a
     * separate one.
     */
    public String getSubtitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.title = subtitle;
    }
}
