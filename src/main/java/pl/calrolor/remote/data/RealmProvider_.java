/*
 * Supplies one process-wide RealmProvider: the first getInstance_ call builds it, copies the
 * stored context into the inherited field, and every later call returns that same object.
 */
package pl.calrolor.remote.data;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RealmProvider_
    extends RealmProvider
{

    private Context context_;
    private Object rootFragment_;

    private RealmProvider_(Context context) {
        context_ = context;
    }

    private RealmProvider_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static RealmProvider_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is detached while the instance is built and
            // restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored instead of the caller's, so this long-lived object
            // keeps no activity alive.
            instance_ = new RealmProvider_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static RealmProvider_ instance_;

    private void init_() {
        context = context_;
    }

}
