/*
 * Holds app-wide constants: an app index, the server endpoint URL from BuildConfig, and a one-day
 * sync interval in seconds.
 */
package pl.calrolor.remote;

public class Configuration {
    /**
     * Number of app
     */
    public final static int APP_INDEX = 6;

    public final static String URL = BuildConfig.SERVER_ENDPOINT;
    public final static int DEFAULT_SYNC_INTERVAL_S = (60 * 60) * 24;
}
