/*
 * Builds ActivationController objects for a Context, and each getInstance_ call returns a new one.
 * init_ creates a fresh Settings_ over the context and copies the context into the inherited
 * fields that saveFreeDays and freeDays read. rebind reruns init_ for a new context, replacing the
 * Settings_ as well.
 */
package pl.calrolor.remote.util;

import android.content.Context;

import pl.calrolor.remote.data.Settings_;

public final class ActivationController_
    extends ActivationController
{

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
