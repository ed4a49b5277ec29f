/*
 * Keeps short-lived registration state in a separate private preference file named "Temporary":
 * three confirmation flags and four text values. Reads go through the outer accessors, each
 * supplying a default for a missing key. Writes go through a TemporaryEditor_ from edit(), which
 * uses the same key strings.
 */
package pl.calrolor.remote.data;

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
        // Because this is its own file, editing or clearing it leaves the appCode, registeredEmail
        // and registeredDeviceName values stored under "Settings" untouched.
        super(context.getSharedPreferences("Temporary", Context.MODE_PRIVATE));
    }

    public TemporaryEditor_ edit() {
        return new TemporaryEditor_(getSharedPreferences());
    }

    /**
     * All three confirmation flags default to true, so a read with nothing stored reports that
     * step as confirmed.
     */
    public BooleanPrefField isRegisterConfirmed() {
        return booleanField("isRegisterConfirmed", true);
    }

    public BooleanPrefField isTransferConfirmed() {
        return booleanField("isTransferConfirmed", true);
    }

    public BooleanPrefField isChangeEmailConfirmed() {
        return booleanField("isChangeEmailConfirmed", true);
    }

    public StringPrefField appCode() {
        return stringField("appCode", "");
    }

    public StringPrefField registeredEmail() {
        return stringField("registeredEmail", "");
    }

    /**
     * This key exists only in this store; Settings_ has no registeredNewEmail entry.
     */
    public StringPrefField registeredNewEmail() {
        return stringField("registeredNewEmail", "");
    }

    public StringPrefField registeredDeviceName() {
        return stringField("registeredDeviceName", "");
    }

    public static final class TemporaryEditor_
        extends EditorHelper<TemporaryEditor_>
    {


        /**
         * Package-private, so an editor comes only from edit(); staged values reach the file when
         * its apply is called.
         */
        TemporaryEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Key strings here must match the outer accessors exactly, or written values land under
         * keys that reads never use.
         */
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
