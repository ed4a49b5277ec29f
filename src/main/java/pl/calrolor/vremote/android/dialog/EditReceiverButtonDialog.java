/*
 * Opens the edit screen for one receiver button as a MaterialDialog with Save and Cancel actions,
 * which are passed to the caller's ButtonCallback. The dialog's custom view is handed to
 * ButtonComposer.editInDialog, which fills and wires the form before the dialog is shown.
 */
package pl.calrolor.vremote.android.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.composer.ButtonComposer;
import pl.calrolor.vremote.android.view.ReceiverButtonView;
import pl.calrolor.vremote.data.BindingStatusesManager;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;

public class EditReceiverButtonDialog extends MaterialDialog {

    private EditReceiverButtonDialog(Builder builder) {
        super(builder);
    }


    public static void editReceiverButton(final ButtonComposer buttonComposer, final Context context, final ReceiverButton receiverButton,
                                          final ButtonCallback buttonCallback, final String receiverName, final ButtonComposer.ButtonComposerData buttonComposerData, final ReceiverButtonView buttonView,
                                          final BindingStatusesManager.ButtonCfg buttonCfg, final Boolean androidAutoEdit) {
        // The true flag on customView makes the library wrap the layout in a scroll view, so a
        // long form stays reachable on small screens.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_edit_receiver_button, true)
                .positiveText(R.string.save)
                .negativeText(R.string.cancel)
                .callback(buttonCallback)
                .build();

        // Runs before show, so the form already holds the button's current values when it first
        // appears.
        buttonComposer.editInDialog(receiverButton, receiverName, dialog.getCustomView(), buttonComposerData, buttonView, buttonCfg, androidAutoEdit);
        dialog.show();
    }

}
