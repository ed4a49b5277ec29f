/*
 * Creates ActivationController objects with their preferences and context filled in. Each
 * getInstance_ call returns a new object, and init_ points settings at a new Settings_ for the
 * given context. rebind swaps the context and runs init_ again, so both fields follow the new
 * context.
 */
package pl.calrolor.vremote.util;

import android.content.Context;

import pl.calrolor.vremote.data.Settings_;

public final class ActivationController_ extends ActivationController {
  private Context context_;
  private Object rootFragment_;

  private ActivationController_(Context context) {
    context_ = context;
    init_();
  }

  private ActivationController_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static ActivationController_ getInstance_(Context context) {
    return new ActivationController_(context);
  }

  public static ActivationController_ getInstance_(Context context, Object rootFragment) {
    return new ActivationController_(context, rootFragment);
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
