/*
 * Creates AppUtil objects with their preferences and context filled in. Each getInstance_ call
 * returns a new object, and init_ points settings at a new Settings_ for that context. rebind
 * replaces the context and runs init_ again.
 */
package pl.calrolor.vremote.util;

import android.content.Context;

import pl.calrolor.vremote.data.Settings_;

public final class AppUtil_ extends AppUtil {
  private Context context_;
  private Object rootFragment_;

  private AppUtil_(Context context) {
    context_ = context;
    init_();
  }

  private AppUtil_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static AppUtil_ getInstance_(Context context) {
    return new AppUtil_(context);
  }

  public static AppUtil_ getInstance_(Context context, Object rootFragment) {
    return new AppUtil_(context, rootFragment);
  }

  private void init_() {
    settings = new Settings_(context_);
    context = context_;
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
