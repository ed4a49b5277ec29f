/*
 * Builds one Realm configuration from a fixed database name and schema version, installs it as
 * Realm's default, and opens dynamic Realm instances with it; context must be set before either
 * public method runs.
 */
package pl.calrolor.remote.data;

import android.content.Context;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmProvider {

    private static final String DATABASE_NAME = "dtm_db";
    private static final int DATABASE_VERSION = 4;

    protected Context context;

    private RealmConfiguration getRealmConfiguration() {
        return new RealmConfiguration.Builder(context)
                .name(DATABASE_NAME)
                .schemaVersion(DATABASE_VERSION)
                .build();
    }

    public void initRealm() {
        Realm.setDefaultConfiguration(getRealmConfiguration());
    }

    public DynamicRealm getDynamicRealm() {
        // Installing the default first means default and dynamic instances share one file and
        // schema version.
        initRealm();
        return DynamicRealm.getInstance(getRealmConfiguration());
    }
}
