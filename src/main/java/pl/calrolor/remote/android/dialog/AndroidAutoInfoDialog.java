/*
 * Shows an information dialog with a close button and a "don't show again" checkbox, and saves the
 * checkbox state to shared preferences. onCreateView inflates the layout; onViewCreated then wires
 * both controls and resizes the window. The dialog only writes the preference and never reads it.
 */
package pl.calrolor.remote.android.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;

import pl.calrolor.remote.R;

public class AndroidAutoInfoDialog extends DialogFragment {

    Button closeBT;
    CheckBox dontShowAgainCB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_android_auto_info, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        closeBT=(Button) view.findViewById(R.id.androidAutoInfoCloseBT);
        closeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dontShowAgainCB=(CheckBox) view.findViewById(R.id.dontShowAAInfoCB);
        dontShowAgainCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes straight away, so unchecking after checking stores false
                // again. The value goes to the private "androidauto" file under "dontShowAAInfo",
                // and any code that reads it must use the same names.
                SharedPreferences prefs=getContext().getSharedPreferences("androidauto", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit=prefs.edit();
                edit.putBoolean("dontShowAAInfo", isChecked);
                // apply() updates the in-memory value at once and writes to disk in the
                // background, so the click handler does not block.
                edit.apply();
            }

        });

        // Copying the current window attributes first leaves every other setting as it was. Width
        // becomes 90% of the screen, truncated to an int: 1080 px gives 972.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(layoutParams);
    }
}
