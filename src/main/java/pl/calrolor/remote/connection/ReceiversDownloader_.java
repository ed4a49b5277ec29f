/*
 * Supplies the process-wide ReceiversDownloader and makes its listener callbacks run on the main
 * thread. getInstance_ creates the single instance on first use, wires the helper and calls
 * afterInject to start the download thread. The three overrides post the parent's callback through
 * UiThreadExecutor with no delay, so the background download thread only queues them and
 * continues.
 */
package pl.calrolor.remote.connection;

import android.content.Context;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReceiversDownloader_ extends ReceiversDownloader {

    private static ReceiversDownloader_ instance_;
    private Context context_;
    private Object rootFragment_;

    private ReceiversDownloader_(Context context) {
        context_ = context;
    }

    private ReceiversDownloader_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ReceiversDownloader_ getInstance_(Context context) {
        // The instance is built from the application context, so it holds no Activity or other
        // short-lived context. The current view-change notifier is cleared during construction and
        // restored afterwards.
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ReceiversDownloader_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // rootFragment_ is null here, because the instance is always made by the one-argument
        // constructor, so the helper is built without a fragment.
        receiversDownloaderHelper = ReceiversDownloaderHelper_.getInstance_(context_, rootFragment_);
        context = context_;
        afterInject();
    }

    @Override
    void onDownloadReceiversSettingsStartedInternal(final IOnDownloadReceiversSettingsListener onDownloadReceiversSettingsListener) {
        // The empty id and 0 delay queue the parent callback on the main thread right away, and
        // the posting thread does not wait for it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReceiversDownloader_.super.onDownloadReceiversSettingsStartedInternal(onDownloadReceiversSettingsListener);
            }
        }, 0L);
    }

    @Override
    void onDownloadReceiversSettingsSuccesfullyInternal(final IOnDownloadReceiversSettingsListener onDownloadReceiversSettingsListener) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReceiversDownloader_.super.onDownloadReceiversSettingsSuccesfullyInternal(onDownloadReceiversSettingsListener);
            }
        }, 0L);
    }

    @Override
    void onDownloadReceiversSettingsErrorInternal(final IOnDownloadReceiversSettingsListener onDownloadReceiversSettingsListener) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReceiversDownloader_.super.onDownloadReceiversSettingsErrorInternal(onDownloadReceiversSettingsListener);
            }
        }, 0L);
    }

}
