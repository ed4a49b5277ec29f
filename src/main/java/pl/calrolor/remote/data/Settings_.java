/*
 * Reads and writes app settings in the private SharedPreferences file named "Settings". Each outer
 * accessor wraps one key together with the default a read returns when that key is absent. edit()
 * opens a SettingsEditor_ whose accessors name the same keys for chained writes. The key strings
 * are the only link between the reading and writing sides, so a key must be spelled identically in
 * both places.
 */
package pl.calrolor.remote.data;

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

import pl.calrolor.remote.Configuration;

public final class Settings_
    extends SharedPreferencesHelper
{


    public Settings_(Context context) {
        // MODE_PRIVATE limits the file to this app. The file name keeps these keys apart from the
        // "Temporary" store, even where a key name such as appCode or registeredEmail appears in
        // both.
        super(context.getSharedPreferences("Settings", Context.MODE_PRIVATE));
    }

    /**
     * Each call starts a fresh editor over the same preferences; values set through it are staged
     * and written only when the editor's apply is called.
     */
    public SettingsEditor_ edit() {
        return new SettingsEditor_(getSharedPreferences());
    }

    public BooleanPrefField isFirstRun() {
        // Defaults to true, so on a fresh install reads report a first run until false is written.
        return booleanField("isFirstRun", true);
    }

    public IntPrefField synchroInterval() {
        // Until a value is saved, reads fall back to Configuration.DEFAULT_SYNC_INTERVAL_S.
        return intField("synchroInterval", Configuration.DEFAULT_SYNC_INTERVAL_S);
    }

    public IntPrefField freeDays() {
        return intField("freeDays", 589);
    }

    public LongPrefField lastSynchroTime() {
        // Reads 0 while no synchronisation time has been saved.
        return longField("lastSynchroTime", 0);
    }

    public BooleanPrefField shoudAccBeHide() {
        return booleanField("shoudAccBeHide", false);
    }

    public StringPrefField appPassword() {
        return stringField("appPassword", "");
    }

    public StringPrefField appCode() {
        return stringField("appCode", "");
    }

    public BooleanPrefField shouldShowForceUpdate() {
        return booleanField("shouldShowForceUpdate", false);
    }

    public IntPrefField lastAppVersionCode() {
        // Reads -1 until a version code has been written.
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
     * Each accessor returns a field whose setter hands back this editor, so several writes can be
     * chained before a single apply.
     */
    public static final class SettingsEditor_
        extends EditorHelper<SettingsEditor_>
    {


        /**
         * Package-private, so callers obtain an editor only through edit().
         */
        SettingsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Changing a key string here without changing the matching reader accessor would write to
         * a key that reads never consult. Reads would then keep returning the old value or the
         * default.
         */
        public BooleanPrefEditorField<SettingsEditor_> isFirstRun() {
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
