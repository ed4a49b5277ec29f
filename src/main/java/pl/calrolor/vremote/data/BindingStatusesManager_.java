/*
 * Keeps one application-wide BindingStatusesManager, built on the first request and wired to the
 * shared ReceiverDao_ singleton. Every later call returns that same object, whatever context is
 * passed.
 */
package pl.calrolor.vremote.data;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.data.dao.ReceiverDao_;

public final class BindingStatusesManager_
    extends BindingStatusesManager
{

    private Context appContext;
    private Object rootFragment;
    private static BindingStatusesManager_ instance;

    private BindingStatusesManager_(Context context) {
        appContext = context;
    }

    private BindingStatusesManager_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
    }

    /**
     * The application context is stored, not the caller's. The static view notifier is cleared
     * while the bean is built and restored afterwards, so this viewless bean is never tied to a
     * view being set up.
     */
    public static BindingStatusesManager_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new BindingStatusesManager_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
        receiverDao = ReceiverDao_.getInstance_(appContext);
    }

}
