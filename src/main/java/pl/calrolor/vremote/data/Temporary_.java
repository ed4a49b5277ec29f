/*
 * Gives typed access to the private SharedPreferences file named "Temporary", with one reader per
 * key and a chained editor from edit(). Keys such as appCode and registeredEmail share names with
 * Settings_. Because this is a separate file, their values stay apart, and writing one never
 * changes the other.
 */
package pl.calrolor.vremote.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class Temporary_
    extends SharedPreferencesHelper
{

    public Temporary_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        super(context.getSharedPreferences("Temporary", 0));
    }

    public TemporaryEditor_ edit() {
        return new TemporaryEditor_(getSharedPreferences());
    }

    public BooleanPrefField isRegisterConfirmed() {
        // All three confirmation flags default to true, so they read as confirmed until something
        // explicitly stores false.
        return booleanField("isRegisterConfirmed", true);
    }

    public BooleanPrefField isTransferConfirmed() {
        return booleanField("isTransferConfirmed", true);
    }

    public BooleanPrefField isChangeEmailConfirmed() {
        return booleanField("isChangeEmailConfirmed", true);
    }

    public StringPrefField appCode() {
        // Unset strings come back as "" rather than null.
        return stringField("appCode", "");
    }

    public StringPrefField registeredEmail() {
        return stringField("registeredEmail", "");
    }

    public StringPrefField registeredNewEmail() {
        return stringField("registeredNewEmail", "");
    }

    public StringPrefField registeredDeviceName() {
        return stringField("registeredDeviceName", "");
    }

    /**
     * Editor over the same file. Changes are stored once apply() ends the chain, and each key name
     * must match its reader above.
     */
    public static final class TemporaryEditor_
        extends EditorHelper<TemporaryEditor_>
    {

        /**
         * Package-private; outside this package an editor is obtained only from Temporary_.edit().
         */
        TemporaryEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<TemporaryEditor_> isRegisterConfirmed() {
            return booleanField("isRegisterConfirmed");
        }

        public BooleanPrefEditorField<TemporaryEditor_> isTransferConfirmed() {
            return booleanField("isTransferConfirmed");
        }

        public BooleanPrefEditorField<TemporaryEditor_> isChangeEmailConfirmed() {
            return booleanField("isChangeEmailConfirmed");
        }

        public StringPrefEditorField<TemporaryEditor_> appCode() {
            return stringField("appCode");
        }

        public StringPrefEditorField<TemporaryEditor_> registeredEmail() {
            return stringField("registeredEmail");
        }

        public StringPrefEditorField<TemporaryEditor_> registeredNewEmail() {
            return stringField("registeredNewEmail");
        }

        public StringPrefEditorField<TemporaryEditor_> registeredDeviceName() {
            return stringField("registeredDeviceName");
        }

    }

}
