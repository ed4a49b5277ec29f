/*
 * Creates ButtonComposer objects tied to an Android Context and fills the inherited receiverDao
 * field from ReceiverDao_ for that context. Each getInstance_ call returns a new object, and
 * rebind swaps in another context and repeats the same wiring.
 */
package pl.calrolor.vremote.android.composer;

import android.content.Context;

import pl.calrolor.vremote.data.dao.ReceiverDao_;

public final class ButtonComposer_ extends ButtonComposer {
    private Context context;
    private Object rootFragment;

    /**
     * Runs again on each rebind, so receiverDao is always the one obtained for the context passed
     * most recently.
     */
    private void init_() {
        this.receiverDao = ReceiverDao_.getInstance_(this.context);
    }

    private ButtonComposer_(Context context) {
        this.context = context;
        this.init_();
    }

    private ButtonComposer_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
        this.init_();
    }

    public static ButtonComposer_ getInstance_(Context context) {
        return new ButtonComposer_(context);
    }

    public static ButtonComposer_ getInstance_(Context context, Object rootFragment) {
        return new ButtonComposer_(context, rootFragment);
    }

    public void rebind(Context context) {
        this.context = context;
        this.init_();
    }
}
