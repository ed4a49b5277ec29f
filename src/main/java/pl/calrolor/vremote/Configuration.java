/*
 * Shared constants: build server URL, app index, one-day (86400 s) sync interval.
 */
package pl.calrolor.vremote;

public class Configuration {
    public static final String URL = BuildConfig.SERVER_ENDPOINT;
    public static final int APP_INDEX = 6;
    public final static int DEFAULT_SYNC_INTERVAL_S = 24 * 3600;
}
