package listeners;

/**
 * Outcome of installing the OCR feature.
 */
public interface InstallCallback {

    void launchOcrCapture();

    /**
     * Receives the exception that stopped the install.
     */
    void onInstallFailed(Exception e);
}
