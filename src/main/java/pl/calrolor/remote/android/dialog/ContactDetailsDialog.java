/*
 * Shows the contact details for one device (name with its id, company, email, phone, note) and
 * makes the email and phone fields tappable links. newInstance packs the strings into the fragment
 * arguments; onViewCreated reads them back by key, fills the views, attaches the email and dial
 * intents and sizes the window. Because the values travel in the argument Bundle rather than in
 * fields, they are available again whenever the fragment is recreated.
 */
package pl.calrolor.remote.android.dialog;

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

import pl.calrolor.remote.R;

public class ContactDetailsDialog extends DialogFragment {

    TextView devNameTV;
    TextView companyTV;
    TextView emailTV;
    TextView phoneTV;
    TextView noteTV;
    Button closeBT;

    /**
     * receiverId is stored under the key "FLEXID" and vpilotId under "VPILOTID"; onViewCreated
     * reads them back under those keys for the device label and the email subject.
     */
    public static ContactDetailsDialog newInstance(String devName, String receiverCompany, String contactEmail, String contactPhone, String contactNote, String vpilotId, String receiverId) {

        ContactDetailsDialog contactDetailsDialog = new ContactDetailsDialog();

        Bundle args = new Bundle();
        args.putString("DEVNAME", devName);
        args.putString("COMPANY", receiverCompany);
        args.putString("EMAIL", contactEmail);
        args.putString("PHONE", contactPhone);
        args.putString("NOTE", contactNote);
        args.putString("FLEXID", receiverId);
        args.putString("VPILOTID", vpilotId);
        contactDetailsDialog.setArguments(args);

        return contactDetailsDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_contact_details, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        devNameTV = (TextView) view.findViewById(R.id.contactDialogDeviceNameTV);
        // The label is the name followed by the receiver id in parentheses, so "Gate" and "42"
        // give "Gate (42)". Because this is string concatenation, a missing argument shows up as
        // the text null.
        String devName = getArguments().getString("DEVNAME") +" ("+ getArguments().getString("FLEXID")+")";
        devNameTV.setText(devName);

        companyTV = (TextView) view.findViewById(R.id.contactDialogCompanyTV);
        companyTV.setText(getArguments().getString("COMPANY"));

        emailTV = (TextView) view.findViewById(R.id.contactDialogEmailTV);
        emailTV.setText(getArguments().getString("EMAIL"));
        //add underline
        emailTV.setPaintFlags(emailTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The subject is built once here and captured by the click handler. It is the
        // message_from_user text, the VPILOTID value in parentheses, the receiver_id text, the
        // receiver id, and then the device name in parentheses.
        String emailTitle= getString(R.string.message_from_user)+ " ("+getArguments().getString("VPILOTID")+") " + getString(R.string.receiver_id) + " " + getArguments().getString("FLEXID")+ " (" + getArguments().getString("DEVNAME")+")";

        emailTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The
                // recipient goes into EXTRA_EMAIL as a one-element array and is read from the view
                // text at click time.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTV.getText().toString()});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client"));
            }
        });

        phoneTV = (TextView) view.findViewById(R.id.contactDialogPhoneTV);
        phoneTV.setText(getArguments().getString("PHONE"));
        //add underline
        phoneTV.setPaintFlags(phoneTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        phoneTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and the user still
                // places the call, so no call permission is needed.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + phoneTV.getText().toString()));
                startActivity(phoneIntent);
            }
        });

        noteTV=(TextView) view.findViewById(R.id.contactDialogNoteTV);
        noteTV.setText(getArguments().getString("NOTE"));

        closeBT = (Button) view.findViewById(R.id.contactDialogCloseBT);
        closeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Same sizing as the other dialogs: 90% of the screen width, with height fitted to the
        // content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(layoutParams);

    }
}
