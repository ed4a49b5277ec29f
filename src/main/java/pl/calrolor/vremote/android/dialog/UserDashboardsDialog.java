/*
 * Shows a titled list of dashboard names in a MaterialDialog. Picking one calls the listener with
 * that name and the ReceiverButton held by the given view.
 */
package pl.calrolor.vremote.android.dialog;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.view.ReceiverButtonView;

public class UserDashboardsDialog extends MaterialDialog {

    private UserDashboardsDialog(Builder builder) {
        super(builder);
    }

    public static void showDashboards(final Context context, final List<String> dashboardList,
                                      final ReceiverButtonView receiverButtonView,
                                      final IOnUserDashboardSelectedListener listener) {
        // The copy keeps the original order, so index i in the shown array matches index i in
        // dashboardList.
        List<String> dashboards = new ArrayList<>(dashboardList.size());

        for (String dashboard : dashboardList) {
            dashboards.add(dashboard);
        }
        (new MaterialDialog.Builder(context)
                .title(R.string.displays)
                .items(dashboards.toArray(new CharSequence[dashboards.size()]))
                .itemsCallback(new ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        // The button is read from the view at tap time, not when the dialog was
                        // opened. The name is taken from the original list by index.
                        listener.onScreenSelected(dashboardList.get(i), receiverButtonView.getReceiverButton());
                    }
                })
        ).build().show();
    }

}
