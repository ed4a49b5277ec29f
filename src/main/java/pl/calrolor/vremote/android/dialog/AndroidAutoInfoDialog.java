/*
 * Shows an information dialog with a close button and a "don't show again" checkbox. Each change
 * of the checkbox writes its state as the boolean "dontShowAAInfo" in the private preferences file
 * "androidauto". The dialog window is then set to 90% of the screen width, with its height
 * wrapping the content.
 */
package pl.calrolor.vremote.android.dialog;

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

import pl.calrolor.vremote.R;

public class AndroidAutoInfoDialog extends DialogFragment {
    Button closeBT;
    CheckBox dontShowAgainCB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_android_auto_info, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeBT = (Button) view.findViewById(R.id.androidAutoInfoCloseBT);
        closeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        dontShowAgainCB = (CheckBox) view.findViewById(R.id.dontShowAAInfoCB);
        // Fires on every toggle, so unchecking writes false rather than removing the key.
        dontShowAgainCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SharedPreferences preferences = getContext().getSharedPreferences("androidauto", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("dontShowAAInfo", checked);
                // apply stores the change asynchronously, so the click does not wait on disk.
                editor.apply();
            }
        });


        // Copying the current attributes first means only width and height change. On a 1080 px
        // wide screen the width becomes (int)(1080 × 0.9) = 972.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }
}
