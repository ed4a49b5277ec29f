/*
 * Supplies one lazily built ReceiverDao whose inherited dtmApplication and context fields are
 * filled when it is first requested.
 */
package pl.calrolor.remote.data.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.remote.android.DtmApplication_;

public final class ReceiverDao_
    extends ReceiverDao
{

    private Context context_;

    private ReceiverDao_(Context context) {
        context_ = context;
    }

    private ReceiverDao_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private static ReceiverDao_ instance_;

    public static ReceiverDao_ getInstance_(Context context) {
        // Created once; later calls return the same object and ignore their context argument.
        if (instance_ == null) {
            // The current notifier is removed while the instance is constructed and restored
            // afterwards, keeping construction out of the caller's view setup.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ReceiverDao_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Fills the inherited fields from the application singleton and the stored application
        // context; getInstance_ runs this before handing the instance out.
        dtmApplication = DtmApplication_.getInstance();
        context = context_;
    }

    private Object rootFragment_;

}
