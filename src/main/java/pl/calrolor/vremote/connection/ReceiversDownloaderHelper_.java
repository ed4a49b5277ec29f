/*
 * Concrete subclass that builds ReceiversDownloaderHelper with a context and fills its injected
 * fields. The context goes both to the superclass constructor and to context_. init_ uses context_
 * to obtain DeviceUtil, ReceiverDao, UserDashboardDao and BindingStatusesManager instances,
 * alongside the application. Every getInstance_ call creates a new helper. rebind replaces
 * context_ and reruns init_, reassigning all five fields, but it does not invoke the superclass
 * constructor again.
 */
package pl.calrolor.vremote.connection;

import android.content.Context;

import pl.calrolor.vremote.android.DtmApplication_;
import pl.calrolor.vremote.data.BindingStatusesManager_;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;
import pl.calrolor.vremote.util.DeviceUtil_;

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

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
