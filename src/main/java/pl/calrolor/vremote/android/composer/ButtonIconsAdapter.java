/*
 * Feeds a RecyclerView with button icons and reports which icon the user taps. The constructor
 * wraps each ReceiverButtonHelper.ButtonIcon in a ButtonIconModel and keeps them in its own list.
 * onBindViewHolder loads the icon's drawable into the holder's ImageView with Picasso and attaches
 * a click handler. That handler passes the original ButtonIcon to the OnIconClickListener given at
 * construction. Since the list is built once, later changes to the caller's list do not reach the
 * adapter.
 */
package pl.calrolor.vremote.android.composer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper;

class ButtonIconsAdapter extends RecyclerView.Adapter<ButtonIconsAdapter.ButtonIconViewHolder> {
    private final List<ButtonIconModel> data;
    private final LayoutInflater layoutInflater;
    private final OnIconClickListener iconClickListener;


    ButtonIconsAdapter(Context context, List<ReceiverButtonHelper.ButtonIcon> buttonIcons, OnIconClickListener iconClickListener) {
        super();

        // Sized to the input and filled in the same order, so adapter position n is always the
        // n-th icon passed in.
        data = new ArrayList<ButtonIconModel>(buttonIcons.size());
        for (ReceiverButtonHelper.ButtonIcon buttonIcon : buttonIcons) {
            data.add(new ButtonIconModel(buttonIcon));
        }

        layoutInflater = LayoutInflater.from(context);
        this.iconClickListener = iconClickListener;
    }

    @Override
    public ButtonIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ButtonIconViewHolder(layoutInflater.inflate(R.layout.list_item_button_composer_icon,
                parent, false));
    }

    @Override
    public void onBindViewHolder(ButtonIconViewHolder holder, final int position) {
        final ButtonIconModel model = data.get(position);

        // The drawable resource id comes from ButtonIcon.getResId() through the model.
        Picasso.with(holder.imageView.getContext()).load(model.getDrawableResId()).into(holder.imageView);
        // Set again on every bind because holders are recycled; the handler captures this
        // position's model, so a reused view reports the icon it currently shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed, and taps are then ignored.
                if (ButtonIconsAdapter.this.iconClickListener != null) {
                    ButtonIconsAdapter.this.iconClickListener.onIconClick(model.buttonIcon);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    static class ButtonIconViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public ButtonIconViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.list_item_button_composer_icon_view);
        }
    }


    /**
     * Holds the icon itself so a click can return the same ButtonIcon object, not just its
     * drawable id.
     */
    private static class ButtonIconModel {
        private final ReceiverButtonHelper.ButtonIcon buttonIcon;


        ButtonIconModel(ReceiverButtonHelper.ButtonIcon buttonIcon) {
            this.buttonIcon = buttonIcon;
        }


        private int getDrawableResId() {
            return buttonIcon.getResId();
        }
    }


    public interface OnIconClickListener {
        void onIconClick(ReceiverButtonHelper.ButtonIcon buttonIcon);
    }

}
