/*
 * Asks for an email address typed twice and hands it to a ChangeMailListener only when both
 * entries match. The listener has to be set with setChangeListener before the confirm button is
 * pressed. On click, the button checks for empty input, then runs validateEmail, and only on
 * success calls the listener and dismisses.
 */
package pl.calrolor.remote.android.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import pl.calrolor.remote.R;

public class EnterEmailDialog extends DialogFragment {

    EditText email;
    EditText repeatedEmail;
    Button confirmButton;
    ChangeMailListener listener;

    public interface ChangeMailListener {
        void onChangeClick(String email);
    }

    public void setChangeListener(ChangeMailListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_enter_email, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        email = (EditText) view.findViewById(R.id.enterEmailET);
        repeatedEmail = (EditText) view.findViewById(R.id.repeatEmailET);
        confirmButton = (Button) view.findViewById(R.id.enterEmailBT);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, a click does nothing at all, not even the
                // empty-input toast.
                if (listener != null) {
                    // Only the first field is tested for emptiness. An empty first field shows a
                    // toast and keeps the dialog open.
                    if (!TextUtils.isEmpty(email.getText())) {
                        if (validateEmail()) {
                            listener.onChangeClick(email.getText().toString());
                            dismiss();
                        }
                    } else {
                        Toast.makeText(getContext(), getString(R.string.enter_new_email_address), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(layoutParams);
    }


    private boolean validateEmail() {
        boolean isValid = true;
        String emailText = email.getText().toString();
        String repeatedText = repeatedEmail.getText().toString();
        if (emailText.equals(repeatedText)) {
            repeatedEmail.setError(null);
        } else {
            isValid = false;
            repeatedEmail.setError(getString(R.string.email_not_match));
        }
        return isValid;
    }
}
