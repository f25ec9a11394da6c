/*
 * An immutable record filled once by its constructor; duration is kept as an int in whatever unit
 * the caller passes.
 */
package model;

/**
 * A word-search record: row id, duration and player name.
 */
public class RecordItem {
    private final long id;
    private final int duration;
    private final String name;

    public RecordItem(long id, int duration, String name) {
        this.id = id;
        this.duration = duration;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }
}
