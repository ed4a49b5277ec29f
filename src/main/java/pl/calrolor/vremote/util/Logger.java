/*
 * Logging stub: l discards every message, and isEnabled is fixed at false.
 */
package pl.calrolor.vremote.util;

public class Logger {
	public static final String TAG = "dtm_pilot";
	public static final boolean isEnabled = false;
	
	public static void l(String message) {}
}
