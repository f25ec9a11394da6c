package model;

import android.database.Cursor;

import java.io.File;

/**
 * One export or backup unit: the rows to write, their count, the section name that heads the
 * file and the file to write.
 */
public class ExportData {
    /**
     * Set apart from the cursor, so nothing here keeps it equal to the cursor's own count.
     */
    private int rowCount;
    private Cursor cursor;
    private String name;
    private File outputFile;
    private int description;

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * This class never closes the cursor; closing it stays with the caller.
     */
    public void load(Cursor cursor) {
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void setSource(String source) {
        this.name = source;
    }

    public String getName() {
        return name;
    }

    public void setFile(File file) {
        this.outputFile = file;
    }

    public File getOutputFile() {
        return outputFile;
    }

    // The second header field
    public int getDescription() {
        return description;
    }
}
