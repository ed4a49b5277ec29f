/*
 * Builds a background for a button view from a ReceiverButtonHelper colour set and installs it,
 * with one drawing for the pressed state and another for every other state.
 */
package pl.calrolor.vremote.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper;

public class DrawableUtil {
	
	public static void applyButtonBackground(Context ctx, View view, ReceiverButtonHelper.ButtonBackground buttonBackground) {
        // At least two colours are needed, because colors[1] is read below.
        int[] colors = buttonBackground.getColors(ctx);

        GradientDrawable gradientFocused = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // The casts require these resources to be layer-list drawables; they are stacked over the
        // gradients as detail layers.
        LayerDrawable backgroundDetails = (LayerDrawable) ctx.getResources().getDrawable(R.drawable.button_background_foreground_gradient);
        LayerDrawable backgroundDetailsPressed = (LayerDrawable) ctx.getResources().getDrawable(R.drawable.button_background_foreground_gradient_pressed);

        // The pressed look is a flat fill of the second colour, e.g. colors {top, bottom} gives
        // bottom across the whole button.
        GradientDrawable gradientPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colors[1], colors[1]});

        Drawable[] foregroundDrawable = {gradientFocused, backgroundDetails};
        Drawable[] pressedDrawable = {gradientPressed, backgroundDetailsPressed};

        LayerDrawable finalDrawable = new LayerDrawable(foregroundDrawable);
        LayerDrawable finalDrawablePressed = new LayerDrawable(pressedDrawable);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches and an empty state set matches
        // everything, so the pressed entry must be added first or it would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, finalDrawablePressed);
        stateListDrawable.addState(new int[]{}, finalDrawable);

        view.setBackgroundDrawable(stateListDrawable);
	}

}
