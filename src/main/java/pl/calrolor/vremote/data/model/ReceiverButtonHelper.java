/*
 * Maps the names stored on a ReceiverButton to Android resources: trigger kinds to strings, icons
 * to drawables, and backgrounds to a pair of colors resolved at runtime. The static helpers turn a
 * button's stored icon and background strings back into enum constants by exact name, so the
 * constant names are the values a button holds.
 */
package pl.calrolor.vremote.data.model;

import android.content.Context;
import android.content.res.Resources;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;

public class ReceiverButtonHelper {

    /**
     * Each trigger carries the string resource used to label it.
     */
    public enum ButtonTrigger {
        CLICK(R.string.button_trigger_click),
        DOUBLE_CLICK(R.string.button_trigger_double_click),

        LONG_CLICK(R.string.button_trigger_long_click);

        private final int triggerResId;

        ButtonTrigger(int triggerResId) {
            this.triggerResId = triggerResId;
        }

        public int getTriggerResId() {
            return triggerResId;
        }
    }

    /**
     * Constants are found by name through valueOf. Renaming one leaves any button still holding
     * the old name unresolvable, while reordering changes nothing the helpers return.
     */
    public enum ButtonIcon {
        REMOTE(R.drawable.ic_remote_1),
        LIGHT(R.drawable.ic_light_1),
        WINDOW(R.drawable.ic_window_1),
        BLIND(R.drawable.ic_blind_1),
        BARRIER(R.drawable.ic_barrier_1),
        GATE_1(R.drawable.ic_gate_1),
        GATE_2(R.drawable.ic_gate_2),
        GATE_3(R.drawable.ic_gate_3),
        HOUSE(R.drawable.ic_house_1),
        GEAR(R.drawable.ic_gears_1),
        PLAY(R.drawable.ic_play_1),
        GARAGE(R.drawable.ic_garage_1),
        BELL(R.drawable.ic_bell_1),
        VALVE(R.drawable.ic_valve_1),

        BLOKADA(R.drawable.ic_blokada),
        CLOSE1(R.drawable.ic_close1),
        CLOSE2(R.drawable.ic_close2),
        DRZWI(R.drawable.ic_drzwi),
        FURTKA(R.drawable.ic_furtka),
        KAWA(R.drawable.ic_kawa),
        KLIMATYZACJA(R.drawable.ic_klimatyzacja),
        KONEWKA(R.drawable.ic_konewka),
        KROPLE(R.drawable.ic_krople),
        KWIAT(R.drawable.ic_kwiat),
        OPEN1(R.drawable.ic_open1),
        OPEN2(R.drawable.ic_open2),
        SILNIK(R.drawable.ic_silnik),
        TEMPERATURA(R.drawable.ic_temperatura),
        UWAGA(R.drawable.ic_uwaga),
        WENTYLATOR(R.drawable.ic_wentylator);

        private final int resId;

        ButtonIcon(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * Each background holds two color resources: index 0 is the base color and index 1 the clicked
     * or darker shade. For example, RED gives button_red and button_red_clicked.
     */
    public enum ButtonBackground {
        BLACK(R.color.button_black, R.color.button_black_dark),
        RED(R.color.button_red, R.color.button_red_clicked),
        RED_DARK(R.color.button_red_dark, R.color.button_red_clicked),
        ORANGE_DARK(R.color.button_orange_dark, R.color.button_orange_clicked),
        ORANGE(R.color.button_orange, R.color.button_orange_clicked),
        YELLOW_DARK(R.color.button_yellow_dark, R.color.button_yellow_clicked),
        YELLOW(R.color.button_yellow, R.color.button_yellow_clicked),
        GREEN(R.color.button_light_green, R.color.button_light_green_clicked),
        GREEN_DARK(R.color.button_light_green_dark, R.color.button_light_green_clicked),
        BLUE(R.color.button_blue, R.color.button_blue_clicked),
        BLUE_DARK(R.color.button_blue_dark, R.color.button_blue_clicked),
        PURPLE(R.color.button_purple, R.color.button_purple_clicked),
        PURPLE_DARK(R.color.button_purple_dark, R.color.button_purple_clicked),
        PINK(R.color.button_pink, R.color.button_pink_clicked);

        private final int[] colorsResId;

        /**
         * getColors reads only the first two ids, so every constant must pass at least two.
         */
        ButtonBackground(int... colorsResId) {
            this.colorsResId = colorsResId;
        }

        /**
         * Resolves both ids to ARGB ints through the context's Resources on every call and returns
         * a new two-element array each time.
         */
        public int[] getColors(Context context) {
            int[] colors = new int[2];
            Resources resources = context.getResources();

            colors[0] = resources.getColor(colorsResId[0]);
            colors[1] = resources.getColor(colorsResId[1]);

            return colors;
        }
    }

    public static ButtonIcon getIcon(ReceiverButton receiverButton) {
        // Enum.valueOf needs the exact constant name. For example, "GATE_2" gives GATE_2, an
        // unknown name throws IllegalArgumentException, and null throws NullPointerException.
        return ButtonIcon.valueOf(receiverButton.getIcon());
    }

    public static ButtonBackground getBackground(ReceiverButton receiverButton) {
        // Uses the same exact-name lookup: "BLUE_DARK" gives BLUE_DARK, and any other string
        // throws.
        return ButtonBackground.valueOf(receiverButton.getButtonBackground());
    }
}
