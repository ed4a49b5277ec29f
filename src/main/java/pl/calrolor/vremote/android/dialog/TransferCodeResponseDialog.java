/*
 * Shows a response message with a close button that notifies an optional CloseListener and then
 * dismisses. newInstance puts the message in the arguments and the listener in an instance field.
 * onViewCreated reads the message back and sets the window to 90% of the screen width.
 */
package pl.calrolor.vremote.android.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import pl.calrolor.vremote.R;

public class TransferCodeResponseDialog extends DialogFragment {
    TextView message;
    Button close;
    CloseListener closeListener;

    public static TransferCodeResponseDialog newInstance(String response, CloseListener closeListener) {
        TransferCodeResponseDialog transferCodeResponseDialog = new TransferCodeResponseDialog();
        Bundle data = new Bundle();
        data.putString("MESSAGE", response);
        transferCodeResponseDialog.setArguments(data);
        // The listener is kept only in a field, not in the arguments. If the system recreates the
        // fragment, the new instance has a null listener, and close just dismisses.
        transferCodeResponseDialog.setListener(closeListener);

        return transferCodeResponseDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_transfer_code_response, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        message = (TextView) view.findViewById(R.id.transferCodeResponseTV);
        message.setText(getArguments().getString("MESSAGE"));

        close = (Button) view.findViewById(R.id.transferCodeResponseBT);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it is notified while the dialog is still
                // attached.
                if(closeListener != null) {
                    closeListener.onClose();
                }
                dismiss();
            }
        });

        // (int)(widthPixels × 0.9) gives, for example, 972 px on a 1080 px screen; the height
        // wraps the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    /**
     * Package-private, so the listener is normally set through newInstance.
     */
    void setListener(CloseListener listener) {
        closeListener = listener;
    }

    public interface CloseListener {
        void onClose();
    }
}
