/*
 * Shows a receiver's contact details: name with its id, company, email, phone and note.
 * newInstance writes all of these values into the arguments bundle, and onViewCreated reads them
 * back by the same keys. The email and phone fields are underlined and clickable. Tapping the
 * email opens an email-app chooser with the address and a prefilled subject. Tapping the phone
 * opens the dialer with that number.
 */
package pl.calrolor.vremote.android.dialog;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import pl.calrolor.vremote.R;

public class ContactDetailsDialog extends DialogFragment {
    TextView devNameTV;
    TextView companyTV;
    TextView emailTV;
    TextView phoneTV;
    TextView noteTV;
    Button closeBT;

    /**
     * Use this factory rather than the constructor. Values travel in the arguments, so they
     * survive fragment recreation.
     */
    public static ContactDetailsDialog newInstance(String devName, String companyName,
                                                   String email, String phone, String note,
                                                   String vpilotId, String flexId) {
        // The keys written here must match those read in onViewCreated. VPILOTID and FLEXID are
        // never shown as their own fields; they only appear in the heading and in the email
        // subject.
        ContactDetailsDialog newDialog = new ContactDetailsDialog();
        Bundle data = new Bundle();
        data.putString("DEVNAME", devName);
        data.putString("COMPANY", companyName);
        data.putString("EMAIL", email);
        data.putString("PHONE", phone);
        data.putString("NOTE", note);
        data.putString("FLEXID", flexId);
        data.putString("VPILOTID", vpilotId);
        newDialog.setArguments(data);

        return newDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contact_details, container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        devNameTV = (TextView) view.findViewById(R.id.contactDialogDeviceNameTV);
        // A device name "Kitchen" with id "A12" shows as "Kitchen (A12)". A missing FLEXID shows
        // as "(null)", because string concatenation turns null into "null".
        String devName = getArguments().getString("DEVNAME") + " (" + getArguments().getString("FLEXID") + ")";
        devNameTV.setText(devName);

        companyTV = (TextView) view.findViewById(R.id.contactDialogCompanyTV);
        companyTV.setText(getArguments().getString("COMPANY"));

        emailTV = (TextView) view.findViewById(R.id.contactDialogEmailTV);
        emailTV.setText(getArguments().getString("EMAIL"));
        // OR-ing the flag keeps the paint flags already set and only adds underlining.
        emailTV.setPaintFlags(emailTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Built once when the view is created. The subject is the message_from_user text, the
        // VPILOTID in parentheses, the receiver_id text, the FLEXID, and the DEVNAME in
        // parentheses.
        final String emailTitle = getString(R.string.message_from_user) + " (" + getArguments().getString("VPILOTID") + ") "
                + getString(R.string.receiver_id) + " " + getArguments().getString("FLEXID") + " (" + getArguments().getString("DEVNAME") + ")";

        emailTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SENDTO with a bare "mailto:" URI limits the handlers to email apps. The
                // recipient is taken from the TextView's text at tap time.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailTV.getText().toString() });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailTitle);

                // The chooser is shown on every tap, even when a default email app is set.
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client"));
            }
        });

        phoneTV = (TextView) view.findViewById(R.id.contactDialogPhoneTV);
        phoneTV.setText(getArguments().getString("PHONE"));
        phoneTV.setPaintFlags(phoneTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        phoneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                // The number is read from the TextView. ACTION_DIAL only fills in the dialer, so
                // no call permission is needed.
                phoneIntent.setData(Uri.parse("tel:" + phoneTV.getText().toString()));
                startActivity(phoneIntent);
            }
        });

        noteTV = (TextView) view.findViewById(R.id.contactDialogNoteTV);
        noteTV.setText(getArguments().getString("NOTE"));

        closeBT = (Button) view.findViewById(R.id.contactDialogCloseBT);
        closeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The width is 90% of the screen width, with the height wrapping the content, as in the
        // other dialogs here.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }
}
