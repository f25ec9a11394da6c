/*
 * An immutable pair of epoch-millisecond bounds; the constructor does not check that start comes
 * before end.
 */
package model;

/**
 * A time range in epoch milliseconds.
 */
public class DateRange {
    private final long start;
    private final long end;

    public DateRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
