/*
 * Keeps a single application-wide ReceiverDao, created on the first request and given the
 * application instance and the application context.
 */
package pl.calrolor.vremote.data.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.android.DtmApplication_;

/**
 * DAO for Receiver Models
 */
public final class ReceiverDao_
    extends ReceiverDao
{

    private Context appContext;
    private Object rootFragment;
    private static ReceiverDao_ instance;

    private ReceiverDao_(Context context) {
        appContext = context;
    }

    private ReceiverDao_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
    }

    /**
     * Only the application context is stored, so the singleton holds no activity. The view
     * notifier is cleared during construction and restored afterwards, so building this bean
     * doesn't attach it to a view being inflated.
     */
    public static ReceiverDao_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new ReceiverDao_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
        dtmApplication = DtmApplication_.getInstance();
        context = appContext;
    }

}
