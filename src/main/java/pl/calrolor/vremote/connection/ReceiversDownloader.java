/*
 * Runs receiver-settings downloads on a dedicated handler thread and reports start, success or
 * failure to a listener on the UI thread. download is entered on a background thread and queues a
 * task on downloadHandler, and that task calls ReceiversDownloaderHelper.handleDownloading with
 * the given API. afterInject must run before download so that the handler exists.
 */
package pl.calrolor.vremote.connection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean
public class ReceiversDownloader {

    private Handler downloadHandler;
    /**
     * Marked volatile so that a value written by the handler thread is seen by the background
     * thread that reads it in download.
     */
    private volatile boolean downloading;

    @Bean
    protected ReceiversDownloaderHelper receiversDownloaderHelper;
    @RootContext
    protected Context context;

    @AfterInject
    void afterInject() {
        // The looper of this thread runs the posted downloads one after another, in posting order.
        HandlerThread downloadHandlerThread = new HandlerThread("downloadHandler");
        downloadHandlerThread.start();
        downloadHandler = new Handler(downloadHandlerThread.getLooper());
    }

    @UiThread
    void onDownloadReceiversSettingsStartedInternal(IOnDownloadReceiversSettingsListener listener) {
        listener.onDownloadReceiversSettingsStarted();
    }

    @UiThread
    void onDownloadReceiversSettingsSuccesfullyInternal(IOnDownloadReceiversSettingsListener listener) {
        listener.onDownloadReceiversSettingsSuccessfully(true);
    }

    @UiThread
    void onDownloadReceiversSettingsErrorInternal(IOnDownloadReceiversSettingsListener listener) {
        listener.onDownloadReceiversSettingsError();
    }

    @Background
    void download(final DtmApi api, final IOnDownloadReceiversSettingsListener listener) {
        // While a download is marked as running, no new task is posted; the listener is told of
        // success at once instead.
        if (!downloading) {

            downloadHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {

                        downloading = true;
                        onDownloadReceiversSettingsStartedInternal(listener);
                        try {
                            receiversDownloaderHelper.handleDownloading(api);
                            // Success on this path always passes showInfo as true.
                            onDownloadReceiversSettingsSuccesfullyInternal(listener);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onDownloadReceiversSettingsErrorInternal(listener);
                        } finally {
                            // Cleared in finally so that a failed download still lets later
                            // requests be posted.
                            downloading = false;

                        }
                    }
                }
            });
        } else {
            onDownloadReceiversSettingsSuccesfullyInternal(listener);
        }
    }

}
