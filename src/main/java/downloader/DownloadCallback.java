package downloader;

/**
 * Outcome of the first-time data setup.
 */
public interface DownloadCallback {

    void onDownloaded();

    /**
     * Receives the exception that stopped the setup.
     */
    void onDownloadFailed(Exception e);
}
