/*
 * Supplies the receiver buttons shown in a RecyclerView grid, one ReceiverButtonView per
 * ReceiverButton with a height fixed from the column count. Each bind dims the button unless its
 * receiver is live and the network flag is on. When BindingStatusesManager holds any bindings,
 * each bind also applies the button's input state. As an InputStatusListener, the adapter
 * refreshes only the rows whose input status is bound when statuses change.
 */
package pl.calrolor.remote.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pl.calrolor.remote.R;
import pl.calrolor.remote.android.view.IOnReceiverButtonClickListener;
import pl.calrolor.remote.android.view.ReceiverButtonView;
import pl.calrolor.remote.connection.InputStatusListener;
import pl.calrolor.remote.data.BindingStatusesManager;
import pl.calrolor.remote.data.dao.ReceiverDao;
import pl.calrolor.remote.data.dao.ReceiverDao_;
import pl.calrolor.remote.data.model.ReceiverButtonHelper;
import pl.calrolor.remote.data.sql.models.ReceiverButton;
import pl.calrolor.remote.util.DrawableUtil;
import pl.calrolor.remote.util.ScreenUtil;

public class UserDashboardListAdapter extends RecyclerView.Adapter<UserDashboardListAdapter.ViewHolder> implements InputStatusListener {

    /**
     * setData keeps the given list itself, and it starts empty, so getItemCount is 0 until data is
     * set.
     */
    private List<ReceiverButton> data = new ArrayList<>();
    private IOnReceiverButtonClickListener buttonClickListener;
    private ReceiverButtonView.IOnReceiverButtonMenuClickListener menuClickListener;
    /**
     * Starts false, so every button is drawn at half opacity until setNetworkOnline(true) is
     * called.
     */
    private boolean isNetworkOnline = false;
    private final int buttonHeight;
    private final BindingStatusesManager bindingStatusesManager;
    private final ReceiverDao receiverDao;

    public UserDashboardListAdapter(Context context, BindingStatusesManager statusesManager) {
        // Computed once from the button_columns integer resource and applied to every bound item.
        this.buttonHeight = ScreenUtil.getButtonHeightHelper(context, context.getResources().getInteger(R.integer.button_columns));
        bindingStatusesManager = statusesManager;
        receiverDao = ReceiverDao_.getInstance_(context);
    }

    /**
     * Rebinds all items because every item's opacity depends on this flag.
     */
    public void setNetworkOnline(boolean online) {
        isNetworkOnline = online;
        notifyDataSetChanged();
    }

    public void setData(List<ReceiverButton> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnButtonClickListener(IOnReceiverButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setMenuClickListener(ReceiverButtonView.IOnReceiverButtonMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    @Override
    public UserDashboardListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ReceiverButtonView buttonView = (ReceiverButtonView) LayoutInflater.from(parent.getContext()).inflate(R.layout.button_for_grid_list, parent, false);
        return new ViewHolder(buttonView);
    }

    @Override
    public void onBindViewHolder(UserDashboardListAdapter.ViewHolder holder, int position) {
        // Holders are recycled, so the view is cleared first; otherwise state from a previously
        // bound button could remain.
        holder.buttonView.clearView();
        ReceiverButton receiverButton = data.get(position);
        boolean isSignalizationButton = receiverButton.isSignalizationButton();
        if (!isSignalizationButton) {
            // Signalization buttons get no icon here; their look comes from
            // setupAsSignalizationButton when a binding config exists.
            holder.buttonView.setIconResId(ReceiverButtonHelper.getIcon(receiverButton).getResId());
        }
        boolean receiverLive = receiverDao.isLive(receiverButton.getReceiverQr());
        holder.buttonView.setIsReceiverLive(receiverLive);
        holder.buttonView.setTitle(receiverButton.getDisplayTitle());
        holder.buttonView.setReceiverButton(receiverButton);
        holder.buttonView.setListener(buttonClickListener);
        holder.buttonView.setButtonMenuClickListener(menuClickListener);
        holder.buttonView.showMenuIconExplicit();
        // Live receiver and online network give 1; either one false gives 0.5.
        holder.buttonView.setAlpha(receiverLive && isNetworkOnline ? 1f : 0.5F);
        DrawableUtil.applyButtonBackground(holder.buttonView.getContext(),
                holder.buttonView, ReceiverButtonHelper.getBackground(receiverButton));
        if (bindingStatusesManager.isAnyBindings()) {
            BindingStatusesManager.ButtonCfg currentButtonState = bindingStatusesManager.cfgForButton(receiverButton);
            if (currentButtonState != null) {
                // shows the input state of the button
                holder.buttonView.setInputActivated(currentButtonState.getInputStatus(), receiverLive, currentButtonState.isInputStatusBounded());
                holder.buttonView.setupAsSignalizationButton(receiverButton.isSignalizationButton(),
                        currentButtonState.getInputStatus(), receiverLive, currentButtonState.isInputStatusBounded());
                // This must follow the setListener call above: it removes the click listener set
                // there, so an unbound signalization button ignores taps.
                if (isSignalizationButton && !currentButtonState.isInputStatusBounded() ) { // unbound signalization button is not clickable
                    holder.buttonView.setListener(null);
                }
            }
        }


        applyNewHeight(holder.buttonView, buttonHeight);
    }

    /**
     * Only the height of the existing RecyclerView layout params is changed; the width stays as
     * the layout gives it.
     */
    private void applyNewHeight(View v, int newHeight) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        lp.height = newHeight;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onInputStatusesChanged() {
        int itemsSize = data.size();
        for (int i = 0; i <itemsSize; i++){
            ReceiverButton receiverButton = data.get(i);
            BindingStatusesManager.ButtonCfg buttonData = bindingStatusesManager.cfgForButton(receiverButton);
            if (buttonData != null && buttonData.isInputStatusBounded()) {
                notifyItemChanged(i);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ReceiverButtonView buttonView;

        ViewHolder(final ReceiverButtonView itemView) {
            super(itemView);
            buttonView = itemView;
        }

    }
}
