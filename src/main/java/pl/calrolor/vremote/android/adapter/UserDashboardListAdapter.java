/*
 * Binds a list of ReceiverButton records to ReceiverButtonView grid cells on the user dashboard,
 * and refreshes them when network state or input statuses change. Callers supply the list through
 * setData and the listeners through their setters, and every bind hands those listeners to the
 * cell. Each bind reads receiver liveness from ReceiverDao and, when any bindings exist, the
 * button's configuration from BindingStatusesManager, so showing new state always means rebinding.
 * As an InputStatusListener it rebinds only the rows whose input status is bound.
 */
package pl.calrolor.vremote.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.view.IOnReceiverButtonClickListener;
import pl.calrolor.vremote.android.view.ReceiverButtonView;
import pl.calrolor.vremote.connection.InputStatusListener;
import pl.calrolor.vremote.data.BindingStatusesManager;
import pl.calrolor.vremote.data.dao.ReceiverDao;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;
import pl.calrolor.vremote.util.DrawableUtil;
import pl.calrolor.vremote.util.ScreenUtil;

/**
 * Adapter used for displaying user dashboard buttons.
 */
public class UserDashboardListAdapter extends RecyclerView.Adapter<UserDashboardListAdapter.ViewHolder> implements InputStatusListener {

    /**
     * Cell height in pixels, computed once from the button_columns resource and written into every
     * bound cell's layout params.
     */
    private final int buttonHeight;

    /**
     * Starts empty, so getItemCount returns 0 before setData is called; setData keeps the caller's
     * list itself rather than a copy.
     */
    private List<ReceiverButton> data = new ArrayList<>();

    private IOnReceiverButtonClickListener buttonClickListener;

    /**
     * Starts false, so every cell is drawn at half opacity until setNetworkOnline(true) is called.
     */
    private boolean isNetworkOnline = false;

    private final BindingStatusesManager bindingStatusesManager;

    private final ReceiverDao receiverDao;

    private ReceiverButtonView.IOnReceiverButtonMenuClickListener menuClickListener;

    public UserDashboardListAdapter(Context context, BindingStatusesManager bindingStatusesManager) {
        this.buttonHeight = ScreenUtil.getButtonHeightHelper(context, context.getResources().getInteger(R.integer.button_columns));
        this.bindingStatusesManager = bindingStatusesManager;
        this.receiverDao = ReceiverDao_.getInstance_(context);
    }

    /**
     * Change online status. when false, all buttons are set to lower opacity.
     * @param networkOnline new status
     */
    public void setNetworkOnline(boolean networkOnline) {
        isNetworkOnline = networkOnline;
        // A full rebind is needed because every cell's opacity depends on this flag.
        notifyDataSetChanged();
    }

    /**
     * Set data to be displayed in adapters.
     * @param data buttons to be displayed
     */
    public void setData(List<ReceiverButton> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Listener to be called when user clicked on the button.
     * @param iOnReceiverButtonClickListener button click listener
     */
    public void setOnButtonClickListener(IOnReceiverButtonClickListener iOnReceiverButtonClickListener) {
        this.buttonClickListener = iOnReceiverButtonClickListener;
    }

    public void setMenuClickListener(ReceiverButtonView.IOnReceiverButtonMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a ReceiverButtonView, or this cast throws ClassCastException.
        return new ViewHolder((ReceiverButtonView) LayoutInflater.from(parent.getContext()).inflate(R.layout.button_for_grid_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are recycled, so the previous button's icon and state are cleared before the new
        // button is applied.
        holder.buttonView.clearView();
        final ReceiverButton button = data.get(position);
        final boolean signalizationButton = button.isSignalizationButton(); // signalization button doesn't get an icon

        if (!signalizationButton) {
            holder.buttonView.setIconResId(ReceiverButtonHelper.getIcon(button).getResId());
        }
        final boolean live = receiverDao.isLive(button.getReceiverQr());
        holder.buttonView.setIsReceiverLive(live);
        holder.buttonView.setTitle(button.getDisplayTitle());
        holder.buttonView.setReceiverButton(button);
        // A later step may replace this listener with null for an unbound signalization button, so
        // this call must come first.
        holder.buttonView.setListener(this.buttonClickListener);
        holder.buttonView.setButtonMenuClickListener(this.menuClickListener);
        holder.buttonView.showMenuIconExplicit();
        // Full opacity needs both a live receiver and an online network; for example, a live
        // receiver while offline gives 0.5.
        holder.buttonView.setAlpha(live && isNetworkOnline ? 1f : .5f);
        DrawableUtil.applyButtonBackground(holder.buttonView.getContext(), holder.buttonView, ReceiverButtonHelper.getBackground(button));

        // The configuration lookup is skipped when there are no bindings, and a null configuration
        // leaves the plain state set above.
        if (bindingStatusesManager.isAnyBindings()) {
            final BindingStatusesManager.ButtonCfg buttonCfg = bindingStatusesManager.cfgForButton(button);

            if (buttonCfg != null) {
                holder.buttonView.setInputActivated(buttonCfg.getInputStatus(), live, buttonCfg.isInputStatusBounded());
                holder.buttonView.setupAsSignalizationButton(button.isSignalizationButton(), buttonCfg.getInputStatus(), live, buttonCfg.isInputStatusBounded());

                // Click listener for signalization button should be null when it wasn't bounded - nothing must be done on click.
                if (signalizationButton && !buttonCfg.isInputStatusBounded()) {
                    holder.buttonView.setListener(null);
                }
            }
        }
        // Runs on every bind, so each cell gets the same height whatever the recycled view held
        // before.
        applyNewHeight(holder.buttonView, buttonHeight);
    }

    /**
     * Edits the existing params in place; the cast holds because the cell was inflated against the
     * RecyclerView parent, which gives it RecyclerView.LayoutParams.
     */
    private void applyNewHeight(View v, int newHeight) {
        ((RecyclerView.LayoutParams) v.getLayoutParams()).height = newHeight;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onInputStatusesChanged() {
        // Only buttons with a bound input status change on a status update, so the others are not
        // rebound; with five buttons of which two are bound, two notifyItemChanged calls are made.
        int size = data.size();
        for (int i = 0; i < size; i++) {
            final ReceiverButton button = data.get(i);
            final BindingStatusesManager.ButtonCfg buttonCfg = bindingStatusesManager.cfgForButton(button);
            if (buttonCfg != null && buttonCfg.isInputStatusBounded()) {
                notifyItemChanged(i); // rebind single item
            }
        }
    }

    /**
     * The item view is itself the button view, so the holder keeps it already typed and no cast is
     * needed on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ReceiverButtonView buttonView;

        ViewHolder(ReceiverButtonView itemView) {
            super(itemView);
            this.buttonView = itemView;
        }
    }
}
