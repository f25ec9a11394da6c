package model;

/**
 * One backup file: size, section type, version (row count) and time.
 */
public class BackupFileInfo {
    private long size;
    private String type;
    private int version;
    private long time;

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Per the class description, this holds the section's row count, not a file format version.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
