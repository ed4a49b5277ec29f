/*
 * Builds one shared, lazily created BindingStatusesManager whose receiverDao is the ReceiverDao_
 * singleton, so the manager and every other user of that DAO share a single DAO instance.
 */
package pl.calrolor.remote.data;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.remote.data.dao.ReceiverDao_;

public final class BindingStatusesManager_ extends BindingStatusesManager {

    private static BindingStatusesManager_ instance_;
    /**
     * Holds the application context taken in getInstance_, not the caller's own context.
     */
    private Context context_;
    private Object rootFragment_;

    private BindingStatusesManager_(Context context) {
        context_ = context;
    }

    private BindingStatusesManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static BindingStatusesManager_ getInstance_(Context context) {
        // Only the first call creates the instance; any context passed on later calls is ignored.
        if (instance_ == null) {
            // The active view-change notifier is cleared while the singleton is built and put back
            // right after, so construction runs apart from the caller's view setup.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new BindingStatusesManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        receiverDao = ReceiverDao_.getInstance_(context_);
    }

}
