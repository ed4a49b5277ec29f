/*
 * Builds a new RoomMigrator on each getInstance_ call, passing the context to the parent
 * constructor and then filling its application and realmProvider fields; rebind swaps the stored
 * context and fills them again.
 */
package pl.calrolor.remote.data.sql;

import android.content.Context;

import pl.calrolor.remote.android.DtmApplication_;
import pl.calrolor.remote.data.RealmProvider_;

public final class RoomMigrator_
    extends RoomMigrator
{

    private Context context_;
    private Object rootFragment_;

    private RoomMigrator_(Context context) {
        super(context);
        context_ = context;
        // init_ runs only after super(context) returns, so the parent constructor still sees both
        // fields unset.
        init_();
    }

    private RoomMigrator_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static RoomMigrator_ getInstance_(Context context) {
        return new RoomMigrator_(context);
    }

    public static RoomMigrator_ getInstance_(Context context, Object rootFragment) {
        return new RoomMigrator_(context, rootFragment);
    }

    private void init_() {
        application = DtmApplication_.getInstance();
        // The context passed here matters only on the first RealmProvider_ request in the process,
        // because later requests return the existing instance.
        realmProvider = RealmProvider_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
