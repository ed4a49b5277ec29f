/*
 * Subclass of ReceiversDownloader that keeps one instance per process, built on the application
 * context. On creation it fills the helper and context fields and then calls afterInject. Its
 * three listener callbacks, for download started, succeeded and failed, are reposted through
 * UiThreadExecutor. The parent's handling therefore runs on the main thread, whatever thread
 * reported the event.
 */
package pl.calrolor.vremote.connection;

import android.content.Context;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReceiversDownloader_
    extends ReceiversDownloader
{

    private Context context_;
    /**
     * Stays null when the one-argument constructor builds the instance, so init_ then passes null
     * to the helper's getInstance_.
     */
    private Object rootFragment_;
    /**
     * Created lazily by getInstance_ and then returned to every later caller.
     */
    private static ReceiversDownloader_ instance_;

    private ReceiversDownloader_(Context context) {
        context_ = context;
    }

    private ReceiversDownloader_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ReceiversDownloader_ getInstance_(Context context) {
        if (instance_ == null) {
            // Takes out the current view-change notifier while the instance is built and puts it
            // back afterwards, so building this object leaves that notifier unchanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context rather than the caller's, so the singleton holds no
            // reference to an Activity.
            instance_ = new ReceiversDownloader_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * The helper and context are set before afterInject, so afterInject can rely on both.
     */
    private void init_() {
        receiversDownloaderHelper = ReceiversDownloaderHelper_.getInstance_(context_, rootFragment_);
        context = context_;
        afterInject();
    }

    @Override
    void onDownloadReceiversSettingsStartedInternal(final IOnDownloadReceiversSettingsListener listener) {
        // Posted with an empty id and zero delay, so the parent's callback runs on the main
        // thread, possibly after this method returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReceiversDownloader_.super.onDownloadReceiversSettingsStartedInternal(listener);
            }

        }
        , 0L);
    }

    @Override
    void onDownloadReceiversSettingsSuccesfullyInternal(final IOnDownloadReceiversSettingsListener listener) {
        // Same main-thread handoff as the start callback, for the success case.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReceiversDownloader_.super.onDownloadReceiversSettingsSuccesfullyInternal(listener);
            }

        }
        , 0L);
    }

    @Override
    void onDownloadReceiversSettingsErrorInternal(final IOnDownloadReceiversSettingsListener listener) {
        // Same main-thread handoff, for the error case.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ReceiversDownloader_.super.onDownloadReceiversSettingsErrorInternal(listener);
            }

        }
        , 0L);
    }

}
