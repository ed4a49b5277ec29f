package pl.calrolor.vremote.connection;

import com.github.kubatatami.judonetworking.RestEndpoint;
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import pl.calrolor.vremote.Configuration;
import pl.calrolor.vremote.connection.model.UploadFcmTokenPayload;
import pl.calrolor.vremote.connection.model.UploadFcmTokenResult;
import pl.calrolor.vremote.util.DeviceUtil;

/**
 * Access to the cloud API. The server is Configuration.URL unless the system property
 * vremote.server names another base URL (ending in /api/VirtualControllers/).
 */
@EBean(scope = EBean.Scope.Singleton)
public class Connection {

    public static final String SERVER_PROPERTY = "vremote.server";

    @Bean
    DeviceUtil deviceUtil;

    @Bean
    ReceiversDownloader receiversDownloader;

    public DtmApi getApi() {
        return RestEndpoint.create(DtmApi.class, System.getProperty(SERVER_PROPERTY, Configuration.URL));
    }

    /**
     * Reports this device's FCM token to the server; the answer is not used.
     */
    public void uploadFcmToken(String token) {
        getApi().uploadGcmToken(UploadFcmTokenPayload.create(deviceUtil.getDeviceId(), token), new DefaultCallback<UploadFcmTokenResult>());
    }

    /**
     * Syncs the receivers of this device; the listener is called on the UI thread.
     */
    public void downloadReceiversSettings(IOnDownloadReceiversSettingsListener listener) {
        receiversDownloader.download(getApi(), listener);
    }
}
