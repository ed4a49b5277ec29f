/*
 * Keeps a single application-wide WidgetButtonDao, created on the first request and filled with
 * the application instance and the application context.
 */
package pl.calrolor.vremote.data.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.android.DtmApplication_;

public final class WidgetButtonDao_
    extends WidgetButtonDao
{

    private Context appContext;
    private Object rootFragment;
    private static WidgetButtonDao_ instance;

    private WidgetButtonDao_(Context context) {
        appContext = context;
    }

    private WidgetButtonDao_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
    }

    /**
     * Only the first call builds the instance, from the application context rather than the
     * caller's. The static notifier is set aside during construction and put back before the
     * method returns.
     */
    public static WidgetButtonDao_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new WidgetButtonDao_(context.getApplicationContext());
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
