/*
 * Maps names stored on a ReceiverButton to enums that carry Android resource ids for its
 * background colours and icon, and lists the click triggers with their label strings.
 * getBackground and getIcon turn a stored name into a constant with Enum.valueOf; the chosen
 * constant then supplies resource ids or, through a Context, resolved colours.
 */
package pl.calrolor.remote.data.model;

import android.content.Context;
import android.content.res.Resources;

import pl.calrolor.remote.R;
import pl.calrolor.remote.data.sql.models.ReceiverButton;

public class ReceiverButtonHelper {

    public static ButtonBackground getBackground(ReceiverButton receiverButton) {
        // valueOf matches the exact constant name, so "BLUE_DARK" gives BLUE_DARK. A lowercase or
        // unknown name throws IllegalArgumentException, and a null name throws
        // NullPointerException.
        return ButtonBackground.valueOf(receiverButton.getButtonBackground());
    }

    public static ButtonIcon getIcon(ReceiverButton button) {
        // Uses the same exact-name lookup as getBackground, so renaming an icon constant makes
        // names saved under the old constant fail here.
        return ButtonIcon.valueOf(button.getIcon());
    }

    public enum ButtonTrigger {
        CLICK(R.string.button_trigger_click),
        DOUBLE_CLICK(R.string.button_trigger_double_click),
        LONG_CLICK(R.string.button_trigger_long_click);

        /**
         * String resource id for this trigger's label text.
         */
        private final int triggerResId;

        ButtonTrigger(int triggerResId) {
            this.triggerResId = triggerResId;
        }

        public int getTriggerResId() {
            return triggerResId;
        }
    }

    // 14 backgrounds
    public enum ButtonBackground {
        /**
         * Some shades share one clicked colour; for example, RED and RED_DARK both use
         * button_red_clicked.
         */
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

        // normal color and clicked color
        private final int[] colorsResId;

        /**
         * Every constant passes exactly two ids, which getColors reads at indices 0 and 1. A
         * constant given fewer would make getColors throw ArrayIndexOutOfBoundsException.
         */
        ButtonBackground(int... colorsResId) {
            this.colorsResId = colorsResId;
        }

        /**
         * Resolves both ids through the context's Resources and returns a new two-element array on
         * each call; for example, RED yields the values of button_red and button_red_clicked.
         */
        public int[] getColors(Context context) {
            Resources r = context.getResources();
            return new int[]{r.getColor(colorsResId[0]), r.getColor(colorsResId[1])};
        }
    }

    // 30 icons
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

        /**
         * Drawable resource id for the icon; for example, GATE_2 holds R.drawable.ic_gate_2.
         */
        private final int resId;

        ButtonIcon(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

}
