/*
 * Shows a popup menu anchored to a view and passes the chosen item's id, together with the
 * ReceiverButtonView the menu was opened for, to a listener.
 */
package pl.calrolor.vremote.util;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import pl.calrolor.vremote.android.view.ReceiverButtonView;

public class PopupMenuUtil {

    /**
     * menuId is a menu resource inflated into the popup, and receiverButtonView is handed on to
     * the listener unchanged.
     */
    public static void showPopupMenu(final ReceiverButtonView receiverButtonView, final Context ctx, View actionBttn, final IOnPopupMenuItemClickListener listener, int menuId) {
        PopupMenu popup = new PopupMenu(ctx, actionBttn);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(menuId, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                listener.onPopupMenuItemClick(receiverButtonView, item.getItemId());

                // Returning true marks the click as handled.
                return true;
            }
        });

        popup.show();
    }

    public interface IOnPopupMenuItemClickListener {
        void onPopupMenuItemClick(ReceiverButtonView receiverButtonView, int menuItemId);
    }
}
