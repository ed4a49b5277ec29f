/*
 * Concrete subclass that fills the injected fields of PushMessageHandler from the matching factory
 * instances. Each getInstance_ call builds a new object. init_ assigns the application and, for
 * the stored context, a Connection, ReceiverDao and BindingStatusesManager, and sets the inherited
 * context field. rebind swaps the context and runs init_ again, so every dependency is replaced,
 * not just the context.
 */
package pl.calrolor.vremote.connection;

import android.content.Context;

import pl.calrolor.vremote.android.DtmApplication_;
import pl.calrolor.vremote.data.BindingStatusesManager_;
import pl.calrolor.vremote.data.dao.ReceiverDao_;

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
