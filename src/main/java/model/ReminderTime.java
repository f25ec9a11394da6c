package model;

/**
 * A reminder time "HH:MM" and whether it is on.
 */
public class ReminderTime {
    /**
     * Kept as text. ReminderTimeComparator reads it as minutes of the day, e.g. "07:30" is 450.
     */
    private final String time;
    private final boolean enabled;

    public ReminderTime(String time, boolean enabled) {
        this.time = time;
        this.enabled = enabled;
    }

    public String getTime() {
        return time;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
