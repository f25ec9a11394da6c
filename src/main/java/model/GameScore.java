/*
 * Carries one game's result, fixed at construction, in final fields except duration, which is
 * public and non-final, so outside code can replace it.
 */
package model;

/**
 * A game score row.
 */
public class GameScore {
    private final long userId;
    private final int level;
    private final String name;
    private final long time;
    private final int score;
    public CharSequence duration;
    private final int total;
    /**
     * found and total are stored exactly as given; nothing here keeps found at or below total.
     */
    private final int found;
    private final String status;

    /**
     * The duration arrives as a String but is stored as a CharSequence, so later assignments may
     * put any CharSequence there.
     */
    public GameScore(long userId, int level, String name, long time, int score, String duration, int total, int found, String status) {
        this.userId = userId;
        this.level = level;
        this.name = name;
        this.time = time;
        this.score = score;
        this.duration = duration;
        this.total = total;
        this.found = found;
        this.status = status;
    }

    public int getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }

    public String getStatus() {
        return status;
    }

    public int getFound() {
        return found;
    }

    public int getTotal() {
        return total;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    // The id of the player (user_id) the score was built with
    public long getUserId() {
        return userId;
    }
}
