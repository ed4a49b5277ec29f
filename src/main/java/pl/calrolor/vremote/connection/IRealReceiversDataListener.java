package pl.calrolor.vremote.connection;

/**
 * Listener told when real receiver data changes and when a refresh ends.
 */
public interface IRealReceiversDataListener {

    /**
     * Method to be called to notify user about change of data, which should be refreshed on UI
     */
    void onRealReceiversDataChanged();

    /**
     * Notifies user that refresh of data has been finished
     */
    void onRealReceiversDataRefreshFinished();

}
