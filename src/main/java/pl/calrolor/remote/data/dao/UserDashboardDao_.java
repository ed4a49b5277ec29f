/*
 * Provides a single, lazily created UserDashboardDao and fills its inherited dtmApplication and
 * context fields at first request.
 */
package pl.calrolor.remote.data.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.remote.android.DtmApplication_;

public final class UserDashboardDao_
    extends UserDashboardDao
{

    private Context context_;

    private UserDashboardDao_(Context context) {
        context_ = context;
    }

    private UserDashboardDao_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private static UserDashboardDao_ instance_;

    public static UserDashboardDao_ getInstance_(Context context) {
        // Only the first call builds the instance; every later call gets that same object,
        // whatever context it passes.
        if (instance_ == null) {
            // Swapping the notifier out for null during construction, then restoring it, keeps
            // building this object separate from any view currently being set up.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new UserDashboardDao_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Sets the inherited fields before getInstance_ returns the new instance. Context is the
        // application context, not the one the caller supplied.
        dtmApplication = DtmApplication_.getInstance();
        context = context_;
    }

    private Object rootFragment_;

}
