/*
 * Builds a RepoUtil, sets its receiver and user dashboard DAOs from a context, and then calls
 * loadReceivers. Every getInstance_ call creates a new instance, while rebind reuses the current
 * one with a new context.
 */
package pl.calrolor.vremote.android.automotive.utils;

import android.content.Context;

import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;

public final class RepoUtil_ extends RepoUtil {
    private Context context_;
    private Object rootFragment_;

    private RepoUtil_(Context context) {
        context_ = context;
        init_();
    }

    private RepoUtil_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static RepoUtil_ getInstance_(Context context) {
        return new RepoUtil_(context);
    }

    public static RepoUtil_ getInstance_(Context context, Object rootFragment) {
        return new RepoUtil_(context, rootFragment);
    }

    /**
     * loadReceivers comes after both DAOs are assigned, so it can read through them.
     */
    private void init_() {
        receiverDao = ReceiverDao_.getInstance_(context_);
        userDashboardDao = UserDashboardDao_.getInstance_(context_);
        loadReceivers();
    }

    /**
     * Replacing the context also replaces both DAOs and loads the receivers again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
