/*
 * Builds the process's one Connection on first request and gives it the shared DeviceUtil and
 * ReceiversDownloader singletons. Later calls return it whatever context they pass.
 */
package pl.calrolor.vremote.connection;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.util.DeviceUtil_;

/**
 * Subclass that wires the Connection's beans. A single instance serves the whole process.
 */
public final class Connection_
    extends Connection
{

    private Context context_;
    private Object rootFragment_;
    private static Connection_ instance_;

    private Connection_(Context context) {
        context_ = context;
    }

    private Connection_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static Connection_ getInstance_(Context context) {
        if (instance_ == null) {
            // The caller's current notifier is set to none while the instance is built and put
            // back afterwards, so construction runs without it.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Connection_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        deviceUtil = DeviceUtil_.getInstance_(context_);
        receiversDownloader = ReceiversDownloader_.getInstance_(context_);
    }

}
