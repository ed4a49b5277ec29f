/*
 * Subclass that wires a Connection into UpdateManager on construction and moves checkForUpdate
 * onto a background thread. Instances come from the static getInstance_ factories, and each call
 * creates a new object.
 */
package pl.calrolor.vremote.util;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

import pl.calrolor.vremote.connection.Connection_;

public final class UpdateManager_ extends UpdateManager {

  private Context context_;
  private Object rootFragment_;

  private UpdateManager_(Context context) {
    context_ = context;
    init_();
  }

  private UpdateManager_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static UpdateManager_ getInstance_(Context context) {
    return new UpdateManager_(context);
  }

  public static UpdateManager_ getInstance_(Context context, Object rootFragment) {
    return new UpdateManager_(context, rootFragment);
  }

  /**
   * Fills the inherited connection field that checkForUpdate needs, so every constructor and
   * rebind route through here.
   */
  private void init_() {
    connection = Connection_.getInstance_(context_);
  }

  /**
   * Swaps in a new context and fetches a fresh connection for it; the root fragment is kept.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  /**
   * Runs {@link UpdateManager#checkForUpdate(UpdateManagerCallbacks)} on a background thread.
   */
  @Override()
  public void checkForUpdate(final UpdateManagerCallbacks listener) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          UpdateManager_.super.checkForUpdate(listener);
        } catch (Throwable e) {
          // Errors from the check are forwarded to the process-wide uncaught exception handler
          // instead of being lost in the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

}
