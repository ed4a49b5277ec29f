/*
 * Shows a single message with a close button and notifies an optional CloseListener when that
 * button is pressed. newInstance puts the message in the fragment arguments and sets the listener
 * directly on the instance. onViewCreated fills in the text, wires the button and sizes the window
 * to 90% of the screen width.
 */
package pl.calrolor.remote.android.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import pl.calrolor.remote.R;

public class TransferCodeResponseDialog extends DialogFragment {

    TextView message;
    Button close;
    CloseListener closeListener;

    /**
     * Only the message goes into the argument Bundle; the listener is kept in a field on this
     * instance.
     */
    public static TransferCodeResponseDialog newInstance(String message, CloseListener listener) {

        TransferCodeResponseDialog dialog = new TransferCodeResponseDialog();

        Bundle args = new Bundle();
        args.putString("MESSAGE", message);
        dialog.setArguments(args);
        dialog.setListener(listener);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_transfer_code_response, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        message = (TextView) view.findViewById(R.id.transferCodeResponseTV);
        message.setText(getArguments().getString("MESSAGE"));

        close = (Button) view.findViewById(R.id.transferCodeResponseBT);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing. Only this button calls onClose; other ways of dismissing the dialog do
                // not.
                if (closeListener!=null) {
                    closeListener.onClose();
                }
                dismiss();
            }
        });

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(layoutParams);

    }

    /**
     * Package-private, so code outside this package can only supply the listener through
     * newInstance.
     */
    void setListener(CloseListener listener) {
        this.closeListener=listener;
    }

    public interface CloseListener {
        public void onClose();
    }

}
