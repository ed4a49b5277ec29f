/*
 * Builds a two-state button background in code from the colours a
 * ReceiverButtonHelper.ButtonBackground supplies and sets it on the view. The normal state stacks
 * a top-to-bottom gradient of those colours under one foreground layer-list. The pressed state
 * stacks a flat fill of the second colour under a pressed foreground.
 */
package pl.calrolor.remote.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import pl.calrolor.remote.R;
import pl.calrolor.remote.data.model.ReceiverButtonHelper;

public class DrawableUtil {

    /**
     * Dynamically create drawable for colors defined by
     * {@link ReceiverButtonHelper.ButtonBackground} to be used as a
     * state list drawable in the button background.
     *
     * @param context          context used to read colors and resources.
     * @param v                button view.
     * @param buttonBackground button background type.
     */
    @SuppressWarnings("deprecation")
    public static void applyButtonBackground(Context context, View v, ReceiverButtonHelper
            .ButtonBackground buttonBackground) {
        int[] colors = buttonBackground.getColors(context);

        GradientDrawable backgroundGradient = new GradientDrawable(GradientDrawable.Orientation
                .TOP_BOTTOM, colors);
        // Both foreground resources are cast to LayerDrawable, so they must be layer-list
        // drawables or a ClassCastException follows.
        LayerDrawable foreground = ((LayerDrawable) context.getResources().getDrawable(R.drawable
                .button_background_foreground_gradient));
        LayerDrawable foregroundPressed = ((LayerDrawable) context.getResources().getDrawable(R
                .drawable.button_background_foreground_gradient_pressed));

        // Needs at least two colours, or indexing colors[1] throws; for colours {A, B} the pressed
        // fill runs from B to B, a solid B.
        int secondColor = colors[1];
        GradientDrawable pressedBackgroundGradient =
                new GradientDrawable(GradientDrawable.Orientation
                        .TOP_BOTTOM, new int[] {secondColor, secondColor});

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundGradient,
                foreground});
        LayerDrawable layerDrawablePressed = new LayerDrawable(new Drawable[]{pressedBackgroundGradient,
                foregroundPressed});

        StateListDrawable drawable = new StateListDrawable();
        // Pressed is added first because StateListDrawable uses the first entry that matches, and
        // the empty state set matches every state; in the other order the pressed look would never
        // show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, layerDrawablePressed);
        drawable.addState(new int[]{}, layerDrawable);

        v.setBackgroundDrawable(drawable);
    }
}
