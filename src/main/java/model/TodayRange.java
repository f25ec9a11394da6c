package model;

/**
 * The range of the current day; questions over it are full multiple-choice questions.
 */
public class TodayRange extends DateRange {
    /**
     * Differs from DateRange only in its type, which picks full multiple-choice questions.
     */
    public TodayRange(long start, long end) {
        super(start, end);
    }
}
