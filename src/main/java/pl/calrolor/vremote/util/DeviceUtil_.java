/*
 * Provides one shared DeviceUtil per process. The first getInstance_ call builds it over the
 * application context, and later calls return that same object whatever context they pass. The
 * view-change notifier is set to null while the instance is built and restored afterwards, so
 * creating it does not register with any view currently being set up.
 */
package pl.calrolor.vremote.util;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceUtil_ extends DeviceUtil {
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
