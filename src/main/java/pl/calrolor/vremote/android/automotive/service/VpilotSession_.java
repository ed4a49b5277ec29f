/*
 * Builds a VpilotSession and supplies its dependencies: every getInstance_ call creates a new
 * instance, and init_ sets dtmApplication, buttonClickTransceiver and bindingStatusesManager from
 * the given context and then calls afterInject. rebind swaps in a new context and repeats the same
 * setup on the existing instance.
 */
package pl.calrolor.vremote.android.automotive.service;

import android.content.Context;

import pl.calrolor.vremote.android.DtmApplication_;
import pl.calrolor.vremote.connection.ButtonClickTransceiver_;
import pl.calrolor.vremote.data.BindingStatusesManager_;

public final class VpilotSession_ extends VpilotSession {
    private Context context_;
    private Object rootFragment_;

    private VpilotSession_(Context context) {
        context_ = context;
        init_();
    }

    private VpilotSession_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static VpilotSession_ getInstance_(Context context) {
        return new VpilotSession_(context);
    }

    public static VpilotSession_ getInstance_(Context context, Object rootFragment) {
        return new VpilotSession_(context, rootFragment);
    }

    /**
     * afterInject runs last, so all three fields are already assigned when it starts.
     */
    private void init_() {
        dtmApplication = DtmApplication_.getInstance();
        buttonClickTransceiver = ButtonClickTransceiver_.getInstance_(context_);
        bindingStatusesManager = BindingStatusesManager_.getInstance_(context_);
        afterInject();
    }

    /**
     * Every dependency is fetched again from the new context, and afterInject runs again on this
     * same instance.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
