/*
 * Shows a popup menu anchored to a view and inflated from the given menu resource, and hands each
 * chosen item id to the listener together with the ReceiverButtonView passed in.
 */
package pl.calrolor.remote.util;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import pl.calrolor.remote.android.view.ReceiverButtonView;

public class PopupMenuUtil {

    public static void showPopupMenu(final ReceiverButtonView receiverButtonView, Context context, View buttonView, final IOnPopupMenuItemClickListener listener,
                                     int menuResId) {
            PopupMenu popup = new PopupMenu(context, buttonView);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(menuResId, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                // Returns true so every item click counts as handled; the listener gets the
                // captured receiverButtonView, not the anchor view.
                public boolean onMenuItemClick(MenuItem item) {
                    listener.onPopupMenuItemClick(receiverButtonView, item.getItemId());
                    return true;
                }
            });


            popup.show();
    }

    public interface IOnPopupMenuItemClickListener {
        public void onPopupMenuItemClick(ReceiverButtonView buttonView, int itemId);
    }

}
