package p5;

import java.util.Comparator;

import model.ReminderTime;

/**
 * Orders reminder times ("HH:MM") from the earliest time of day to the latest.
 */
public final class ReminderTimeComparator implements Comparator<ReminderTime> {

    @Override
    public int compare(ReminderTime first, ReminderTime second) {
        // Compares minutes, not text, so "9:05" sorts before "10:00".
        return Integer.compare(minutesOfDay(first.getTime()), minutesOfDay(second.getTime()));
    }

    private static int minutesOfDay(String time) {
        String[] parts = time.split(":");
        // E.g. "07:30" gives 450 and " 9:05" gives 545. A time without ':' or with non-digits
        // throws.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }
}
