/*
 * Asks for an email address twice and, on confirm, hands it to a ChangeMailListener. The listener
 * must be set with setChangeListener before the user taps confirm. It is kept only in a field, not
 * in the arguments. An empty first field gives a toast. A mismatch puts an error on the repeat
 * field and leaves the dialog open. Only when both fields are equal is the address passed on and
 * the dialog dismissed.
 */
package pl.calrolor.vremote.android.dialog;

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

import pl.calrolor.vremote.R;

public class EnterEmailDialog extends DialogFragment {
    EditText email;
    EditText repeatedEmail;
    ChangeMailListener listener;
    Button confirmButton;

    public void setChangeListener(ChangeMailListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_enter_email, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        email = (EditText) view.findViewById(R.id.enterEmailET);
        repeatedEmail = (EditText) view.findViewById(R.id.repeatEmailET);
        confirmButton = (Button) view.findViewById(R.id.enterEmailBT);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, the button does nothing at all: no check, no message and no
                // dismiss.
                if (listener != null) {
                    // Only the first field is checked for emptiness. A filled first field with an
                    // empty repeat field fails as a mismatch.
                    if (!TextUtils.isEmpty(email.getText())) {
                        if(validateEmail()) {
                            listener.onChangeClick(email.getText().toString());
                            dismiss();
                        }

                    } else {
                        Toast.makeText(getContext(), getString(R.string.enter_new_email_address), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The width is set to 90% of the screen and the height wraps the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);

    }

    private boolean validateEmail() {
        boolean correct = false;
        if (email.getText().toString().equals(repeatedEmail.getText().toString())) {
            correct = true;
            // Clears an error left by an earlier failed attempt.
            repeatedEmail.setError(null);
        } else {
            repeatedEmail.setError(getString(R.string.email_not_match));
        }
        return correct;
    }

    public interface ChangeMailListener {
        void onChangeClick(String email);
    }
}
