/*
 * Shows a titled list of dashboard names and passes the one the user taps, together with the
 * button the list was opened for, to an IOnUserDashboardSelectedListener. Building and showing the
 * dialog happen in one static call.
 */
package pl.calrolor.remote.android.dialog;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import pl.calrolor.remote.R;
import pl.calrolor.remote.android.view.ReceiverButtonView;

public class UserDashboardsDialog extends MaterialDialog {

    private UserDashboardsDialog(Builder builder) {
        super(builder);
    }

    public static void showDashboards(final Context context, final List<String> dashboardList, final ReceiverButtonView buttonView, final IOnUserDashboardSelectedListener listener) {


        Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.displays);

        // The names are copied in their original order and turned into a CharSequence array, which
        // is what the builder's items call accepts. Because the order is kept, the index passed to
        // the callback still matches dashboardList.
        List<String> dashboards = new ArrayList<String>(dashboardList.size());
        for (String dashboard: dashboardList) {
            dashboards.add(dashboard);
        }

        builder.items(dashboards.toArray(new CharSequence[dashboards.size()]))
                .itemsCallback(new ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    // The name is looked up by position, not taken from the displayed text. The
                    // button is read at selection time.
                    listener.onScreenSelected(dashboardList.get(which), buttonView.getReceiverButton());

                    }
        });
        final MaterialDialog dialog = builder.build();

        dialog.show();
    }


}
