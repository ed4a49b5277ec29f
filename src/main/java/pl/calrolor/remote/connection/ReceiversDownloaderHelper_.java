/*
 * Subclass of ReceiversDownloaderHelper built from a Context, which goes both to the superclass
 * constructor and into context_ for wiring. init_ assigns the application instance and the device
 * util, receiver DAO, user dashboard DAO and binding-status manager for that context. Each
 * getInstance_ call returns a new object, and rebind swaps the context and rewires those fields.
 */
package pl.calrolor.remote.connection;

import android.content.Context;

import pl.calrolor.remote.android.DtmApplication_;
import pl.calrolor.remote.data.BindingStatusesManager_;
import pl.calrolor.remote.data.dao.ReceiverDao_;
import pl.calrolor.remote.data.dao.UserDashboardDao_;
import pl.calrolor.remote.util.DeviceUtil_;

public final class ReceiversDownloaderHelper_
    extends ReceiversDownloaderHelper
{

    private Context context_;
    private Object rootFragment_;

    private ReceiversDownloaderHelper_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    private ReceiversDownloaderHelper_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ReceiversDownloaderHelper_ getInstance_(Context context) {
        return new ReceiversDownloaderHelper_(context);
    }

    public static ReceiversDownloaderHelper_ getInstance_(Context context, Object rootFragment) {
        return new ReceiversDownloaderHelper_(context, rootFragment);
    }

    private void init_() {
        dtmApplication = DtmApplication_.getInstance();
        deviceUtil = DeviceUtil_.getInstance_(context_);
        receiverDao = ReceiverDao_.getInstance_(context_);
        userDashboardDao = UserDashboardDao_.getInstance_(context_);
        bindingStatusesManager = BindingStatusesManager_.getInstance_(context_);
    }

    /**
     * rebind repeats only the field wiring in init_; the superclass constructor is not run again
     * with the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
