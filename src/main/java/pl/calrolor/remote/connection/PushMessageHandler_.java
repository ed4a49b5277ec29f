/*
 * Subclass of PushMessageHandler that fills its injected fields from a Context. Each getInstance_
 * call builds a new handler. Its init_ binds the application instance together with the
 * connection, receiver DAO and binding-status manager obtained for that context. rebind swaps the
 * context and repeats the same wiring.
 */
package pl.calrolor.remote.connection;

import android.content.Context;

import pl.calrolor.remote.android.DtmApplication_;
import pl.calrolor.remote.data.BindingStatusesManager_;
import pl.calrolor.remote.data.dao.ReceiverDao_;

public final class PushMessageHandler_
    extends PushMessageHandler
{

    private Context context_;
    private Object rootFragment_;

    private PushMessageHandler_(Context context) {
        context_ = context;
        init_();
    }

    private PushMessageHandler_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static PushMessageHandler_ getInstance_(Context context) {
        return new PushMessageHandler_(context);
    }

    public static PushMessageHandler_ getInstance_(Context context, Object rootFragment) {
        return new PushMessageHandler_(context, rootFragment);
    }

    /**
     * rootFragment_ is stored by one constructor but is not passed to any dependency here.
     */
    private void init_() {
        dtmApplication = DtmApplication_.getInstance();
        connection = Connection_.getInstance_(context_);
        receiverDao = ReceiverDao_.getInstance_(context_);
        bindingStatusesManager = BindingStatusesManager_.getInstance_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
