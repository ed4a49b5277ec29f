/*
 * Runs receiver settings downloads one at a time on a dedicated background looper thread and
 * reports start, success and error to a listener. The work itself is delegated to
 * ReceiversDownloaderHelper.handleDownloading. Each listener callback goes through an Internal
 * method marked @UiThread, which the ReceiversDownloader_ subclass overrides to deliver on the
 * main thread. A volatile flag lets callers skip a second download while one is running.
 */
package pl.calrolor.remote.connection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

@EBean(scope = EBean.Scope.Singleton)
public class ReceiversDownloader {
    @Bean
    protected ReceiversDownloaderHelper receiversDownloaderHelper;
    @RootContext
    protected Context context;
    private volatile boolean downloading;
    private Handler downloadHandler;

    /**
     * afterInject must run before download, because download posts to downloadHandler, which is
     * created here on its own started thread.
     */
    @AfterInject
    void afterInject() {
        HandlerThread thread = new HandlerThread("downloadHandler");
        thread.start();
        downloadHandler = new Handler(thread.getLooper());
    }

    @UiThread
    void onDownloadReceiversSettingsStartedInternal(IOnDownloadReceiversSettingsListener onDownloadReceiversSettingsListener) {
        onDownloadReceiversSettingsListener.onDownloadReceiversSettingsStarted();
    }

    @UiThread
    void onDownloadReceiversSettingsSuccesfullyInternal(IOnDownloadReceiversSettingsListener onDownloadReceiversSettingsListener) {
        onDownloadReceiversSettingsListener.onDownloadReceiversSettingsSuccessfully(true);
    }

    @UiThread
    void onDownloadReceiversSettingsErrorInternal(IOnDownloadReceiversSettingsListener onDownloadReceiversSettingsListener) {
        onDownloadReceiversSettingsListener.onDownloadReceiversSettingsError();
    }

    void download(final DtmApi api, final IOnDownloadReceiversSettingsListener onDownloadReceiversSettingsListener) {
        // While a download is running, the caller is told of success at once instead of starting
        // another. Its listener can therefore fire before the running download has stored fresh
        // data.
        if (downloading) {
            onDownloadReceiversSettingsSuccesfullyInternal(onDownloadReceiversSettingsListener);
            return;
        }
        downloadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each step in this block runs on the download thread, so calls to
                // handleDownloading never overlap.
                synchronized (this) {
                    downloading = true;
                    onDownloadReceiversSettingsStartedInternal(onDownloadReceiversSettingsListener);
                    try {
                        receiversDownloaderHelper.handleDownloading(api);
                        onDownloadReceiversSettingsSuccesfullyInternal(onDownloadReceiversSettingsListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onDownloadReceiversSettingsErrorInternal(onDownloadReceiversSettingsListener);
                    } finally {
                        // The finally block clears the flag after both success and error, so a
                        // failed download does not make later calls report success without
                        // downloading.
                        downloading = false;
                    }
                }
            }
        });
    }

}
