/*
 * Declares the persisted app settings by name and type; Settings_ reads and writes values under
 * these same names in a SharedPreferences file.
 */
package pl.calrolor.vremote.data;

public interface Settings {
    boolean isFirstRun();
    int synchroInterval();
    long lastSynchroTime();
    boolean shoudAccBeHide();
    String appPassword();
    String appCode();
    boolean shouldShowForceUpdate();
    int freeDays();
    int lastAppVersionCode();

    // device & email and token
    String fcmToken();
    String registeredEmail();
    String registeredDeviceName();

    // app gui preferences
    boolean aaGridView();
}
