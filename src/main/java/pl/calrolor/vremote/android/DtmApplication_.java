package pl.calrolor.vremote.android;

import com.google.firebase.FirebaseApp;

import pl.calrolor.vremote.connection.Connection_;

/**
 * The application class named in the manifest. It keeps the running instance for the beans that
 * inject it.
 */
public final class DtmApplication_
    extends DtmApplication
{

    private static DtmApplication INSTANCE_;

    public static DtmApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        // Started here, before DtmApplication asks Firebase for its token: the libraries' manifests
        // aren't merged, so no FirebaseInitProvider does it.
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }

    private void init_() {
        connection = Connection_.getInstance_(this);
    }

}
