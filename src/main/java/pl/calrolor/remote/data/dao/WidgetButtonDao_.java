/*
 * Hands out one lazily created WidgetButtonDao and sets its inherited dtmApplication and context
 * fields the first time it is requested.
 */
package pl.calrolor.remote.data.dao;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.remote.android.DtmApplication_;

public final class WidgetButtonDao_
    extends WidgetButtonDao
{

    private Context context_;

    private WidgetButtonDao_(Context context) {
        context_ = context;
    }

    private WidgetButtonDao_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private static WidgetButtonDao_ instance_;

    public static WidgetButtonDao_ getInstance_(Context context) {
        // The instance is made on the first call only; later calls reuse it and disregard the
        // context they pass.
        if (instance_ == null) {
            // The previous notifier is saved, replaced with null while the object is built, then
            // reinstated, so construction stays apart from the caller's view setup.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new WidgetButtonDao_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Runs inside getInstance_ before the instance is returned, giving the inherited fields
        // the application singleton and the application context.
        dtmApplication = DtmApplication_.getInstance();
        context = context_;
    }

    private Object rootFragment_;

}
