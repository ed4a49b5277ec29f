/*
 * Maps each colour a widget button can use to the drawable selector resource that draws its
 * background.
 */
package pl.calrolor.vremote.data.sql.models;

import pl.calrolor.vremote.R;

public class WidgetButtonHelper {

    /**
     * Most colours come as a base and a _DARK pair, while BLACK and PINK have only one constant
     * each. Inserting or reordering constants changes ordinal() and values() positions.
     */
    public enum WidgetButtonBackground {
        BLACK(R.drawable.button_black_background_selector),
        RED(R.drawable.button_red_background_selector),
        RED_DARK(R.drawable.button_red_dark_background_selector),
        ORANGE(R.drawable.button_orange_background_selector),
        ORANGE_DARK(R.drawable.button_orange_dark_background_selector),
        YELLOW(R.drawable.button_yellow_background_selector),
        YELLOW_DARK(R.drawable.button_yellow_dark_background_selector),
        GREEN(R.drawable.button_green_background_selector),
        GREEN_DARK(R.drawable.button_green_dark_background_selector),
        BLUE(R.drawable.button_blue_background_selector),
        BLUE_DARK(R.drawable.button_blue_dark_background_selector),
        PURPLE(R.drawable.button_purple_background_selector),
        PURPLE_DARK(R.drawable.button_purple_dark_background_selector),
        PINK(R.drawable.button_pink_background_selector);

        private final int drawableResId;

        WidgetButtonBackground(int drawableResId) {
            this.drawableResId = drawableResId;
        }

        /**
         * The returned value is an R.drawable id, so it has to be resolved through the app's
         * Resources or a view's background setter.
         */
        public int getDrawableResId() {
            return this.drawableResId;
        }
    }
}
