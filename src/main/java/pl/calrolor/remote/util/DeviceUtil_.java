/*
 * Keeps one DeviceUtil for the whole process. The first getInstance_ call builds it from the
 * application context, and every later call returns that same object, whatever context it passes.
 */
package pl.calrolor.remote.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceUtil_
    extends DeviceUtil
{

    private static DeviceUtil_ instance_;
    private Context context_;
    private Object rootFragment_;

    private DeviceUtil_(Context context) {
        context_ = context;
    }

    private DeviceUtil_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static DeviceUtil_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active OnViewChangedNotifier is set to null while the instance is built and
            // restored afterwards, so building it registers nothing with the caller's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DeviceUtil_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
    }

}
