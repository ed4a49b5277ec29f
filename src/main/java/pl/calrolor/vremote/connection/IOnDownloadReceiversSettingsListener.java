package pl.calrolor.vremote.connection;

/**
 * Listener notifying, that downloading complete action has successfully completed.
 */
public interface IOnDownloadReceiversSettingsListener {

    /**
     * Called when download has successfully completed.
     *
     * @param showInfo true if shows info box too, false if not.
     */
    void onDownloadReceiversSettingsSuccessfully(boolean showInfo);

    /**
     * Called when does NOT download.
     */
    void onDownloadReceiversSettingsError();

    /**
     * Called when downloading started.
     */
    void onDownloadReceiversSettingsStarted();

}
