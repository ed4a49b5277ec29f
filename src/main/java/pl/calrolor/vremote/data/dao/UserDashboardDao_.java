/*
 * Keeps a single application-wide UserDashboardDao, created on the first request and filled with
 * the application instance and the application context.
 */
package pl.calrolor.vremote.data.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.android.DtmApplication_;

public final class UserDashboardDao_
    extends UserDashboardDao
{

    private Context appContext;
    private Object rootFragment;
    private static UserDashboardDao_ instance;

    private UserDashboardDao_(Context context) {
        appContext = context;
    }

    private UserDashboardDao_(Context context, Object rootFragment) {
        appContext = context;
        this.rootFragment = rootFragment;
    }

    /**
     * Later calls ignore the passed context and return the first instance. The notifier swap keeps
     * construction detached from any view, and the previous notifier is always restored before
     * returning.
     */
    public static UserDashboardDao_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new UserDashboardDao_(context.getApplicationContext());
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
