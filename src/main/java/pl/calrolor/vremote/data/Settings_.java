/*
 * Gives typed access to the private SharedPreferences file named "Settings". Each reader method
 * wraps one key, together with the default returned while that key has never been stored. edit()
 * hands out a SettingsEditor_ over the same file, whose methods return setters for the same keys
 * that chain back to the editor. Reader and editor find a value only by its key string, so both
 * sides must spell it identically.
 */
package pl.calrolor.vremote.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

import pl.calrolor.vremote.Configuration;

public final class Settings_
    extends SharedPreferencesHelper
{

    public Settings_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can open the file.
        super(context.getSharedPreferences("Settings", 0));
    }

    /**
     * Each call creates a fresh editor; writes made through it are stored once the chain ends with
     * apply().
     */
    public SettingsEditor_ edit() {
        return new SettingsEditor_(getSharedPreferences());
    }

    public BooleanPrefField isFirstRun() {
        // Defaults to true, so a fresh install reads as a first run until something writes false
        // here.
        return booleanField("isFirstRun", true);
    }

    public IntPrefField synchroInterval() {
        // Falls back to the interval constant from Configuration until a value is saved.
        return intField("synchroInterval", Configuration.DEFAULT_SYNC_INTERVAL_S);
    }

    public IntPrefField freeDays() {
        return intField("freeDays", 589);
    }

    public LongPrefField lastSynchroTime() {
        return longField("lastSynchroTime", 0L);
    }

    public BooleanPrefField shoudAccBeHide() {
        return booleanField("shoudAccBeHide", false);
    }

    public StringPrefField appPassword() {
        // String keys default to the empty string rather than null, so an unset password, code,
        // token, email or device name comes back as "".
        return stringField("appPassword", "");
    }

    public StringPrefField appCode() {
        return stringField("appCode", "");
    }

    public BooleanPrefField shouldShowForceUpdate() {
        return booleanField("shouldShowForceUpdate", false);
    }

    public IntPrefField lastAppVersionCode() {
        // -1 is returned until a version code has been stored.
        return intField("lastAppVersionCode", -1);
    }

    public StringPrefField fcmToken() {
        return stringField("fcmToken", "");
    }

    public StringPrefField registeredEmail() {
        return stringField("registeredEmail", "");
    }

    public StringPrefField registeredDeviceName() {
        return stringField("registeredDeviceName", "");
    }

    public BooleanPrefField aaGridView() {
        return booleanField("aaGridView", false);
    }

    /**
     * Chained setters over one SharedPreferences editor; each method returns a field whose put or
     * remove call hands this editor back for the next call.
     */
    public static final class SettingsEditor_
        extends EditorHelper<SettingsEditor_>
    {

        /**
         * Package-private, so outside this package an editor comes only from Settings_.edit().
         */
        SettingsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<SettingsEditor_> isFirstRun() {
            // Key strings here must match the reader methods above exactly; a mismatch stores a
            // value that no reader sees.
            return booleanField("isFirstRun");
        }

        public IntPrefEditorField<SettingsEditor_> synchroInterval() {
            return intField("synchroInterval");
        }

        public IntPrefEditorField<SettingsEditor_> freeDays() {
            return intField("freeDays");
        }

        public LongPrefEditorField<SettingsEditor_> lastSynchroTime() {
            return longField("lastSynchroTime");
        }

        public BooleanPrefEditorField<SettingsEditor_> shoudAccBeHide() {
            return booleanField("shoudAccBeHide");
        }

        public StringPrefEditorField<SettingsEditor_> appPassword() {
            return stringField("appPassword");
        }

        public StringPrefEditorField<SettingsEditor_> appCode() {
            return stringField("appCode");
        }

        public BooleanPrefEditorField<SettingsEditor_> shouldShowForceUpdate() {
            return booleanField("shouldShowForceUpdate");
        }

        public IntPrefEditorField<SettingsEditor_> lastAppVersionCode() {
            return intField("lastAppVersionCode");
        }

        public StringPrefEditorField<SettingsEditor_> fcmToken() {
            return stringField("fcmToken");
        }

        public StringPrefEditorField<SettingsEditor_> registeredEmail() {
            return stringField("registeredEmail");
        }

        public StringPrefEditorField<SettingsEditor_> registeredDeviceName() {
            return stringField("registeredDeviceName");
        }

        public BooleanPrefEditorField<SettingsEditor_> aaGridView() {
            return booleanField("aaGridView");
        }

    }

}
