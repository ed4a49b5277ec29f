/*
 * Builds the process's one ButtonClickTransceiver on first request and fills it with the
 * application object, the shared Connection and the application context. Later calls return that
 * same instance, whatever context they pass.
 */
package pl.calrolor.vremote.connection;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.android.DtmApplication_;

/**
 * Subclass that wires the transceiver's beans. A single instance serves the whole process.
 */
public final class ButtonClickTransceiver_
    extends ButtonClickTransceiver
{

    private Context context_;
    private Object rootFragment_;
    private static ButtonClickTransceiver_ instance_;

    private ButtonClickTransceiver_(Context context) {
        context_ = context;
    }

    private ButtonClickTransceiver_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ButtonClickTransceiver_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ButtonClickTransceiver_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // DtmApplication_.getInstance returns what DtmApplication_.onCreate stored, so a
        // transceiver built before that onCreate keeps null here for good.
        dtmApplication = DtmApplication_.getInstance();
        connection = Connection_.getInstance_(context_);
        context = context_;
    }

}
