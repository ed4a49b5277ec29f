/*
 * Pairs each of the fourteen widget button colour choices in WidgetButtonBackground with the
 * drawable selector resource that draws it, read back through getDrawableResId.
 */
package pl.calrolor.remote.data.sql.models;

import pl.calrolor.remote.R;

public class WidgetButtonHelper {
    public enum WidgetButtonBackground {
        /**
         * Constant order fixes each ordinal() and values() position, so inserting or reordering
         * constants shifts them.
         */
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
         * Returns the resource id fixed by this constant's constructor argument.
         */
        public int getDrawableResId() {
            return drawableResId;
        }
    }
}
