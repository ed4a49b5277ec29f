/*
 * Builds AppUtil objects for a Context, and each getInstance_ call returns a new one. init_
 * creates a Settings_ over the context and fills the inherited settings and context fields the
 * password dialogs rely on. rebind reruns init_ for a new context.
 */
package pl.calrolor.remote.util;

import android.content.Context;

import pl.calrolor.remote.data.Settings_;

public final class AppUtil_
    extends AppUtil
{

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
