/*
 * Opens a MaterialDialog for editing one receiver button, with the form content supplied by
 * ButtonComposer. The builder adds save and cancel actions that go to the caller's callback. The
 * dialog is built first so that its custom view exists, that view is passed to
 * ButtonComposer.editInDialog with the button, data, view and config, and only then is the dialog
 * shown.
 */
package pl.calrolor.remote.android.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import pl.calrolor.remote.R;
import pl.calrolor.remote.android.composer.ButtonComposer;
import pl.calrolor.remote.android.view.ReceiverButtonView;
import pl.calrolor.remote.data.BindingStatusesManager;
import pl.calrolor.remote.data.sql.models.ReceiverButton;

public class EditReceiverButtonDialog extends MaterialDialog {

    private EditReceiverButtonDialog(Builder builder) {
        super(builder);
    }

    public static void editReceiverButton(final ButtonComposer buttonComposer, final Context context, final ReceiverButton receiverButton, MaterialDialog.ButtonCallback callback, final String receiverName, final ButtonComposer.ButtonComposerData data, final ReceiverButtonView buttonView, BindingStatusesManager.ButtonCfg cfg, final Boolean androidAutoEdit) {
        // The true flag wraps the inflated layout in a scroll view, so a long form stays reachable
        // on small screens.
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_edit_receiver_button, true)
                .positiveText(R.string.save)
                .negativeText(R.string.cancel)
                .callback(callback);

        final MaterialDialog dialog = builder.build();

        buttonComposer.editInDialog(receiverButton, receiverName, dialog.getCustomView(), data, buttonView, cfg, androidAutoEdit);

        dialog.show();
    }


}
