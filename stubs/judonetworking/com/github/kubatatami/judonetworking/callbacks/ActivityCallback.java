/*
 * Stand-in for the library com.github.kubatatami.judonetworking, which no registry serves; written
 * from the app's callers only.
 */
package com.github.kubatatami.judonetworking.callbacks;

import android.app.Activity;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import java.lang.ref.WeakReference;

/**
 * Passes each result on to the onSafe hooks only while its activity is alive (neither finishing
 * nor destroyed).
 */
public class ActivityCallback<T> extends DefaultCallback<T> {

    private final WeakReference<Activity> activity;

    public ActivityCallback(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    private boolean isAlive() {
        Activity a = activity.get();
        return a != null && !a.isFinishing() && !a.isDestroyed();
    }

    @Override
    public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
        if (isAlive()) onSafeStart(cacheInfo, asyncResult);
    }

    @Override
    public void onSuccess(T result) {
        if (isAlive()) onSafeSuccess(result);
    }

    @Override
    public void onError(JudoException e) {
        if (isAlive()) onSafeError(e);
    }

    @Override
    public void onFinish() {
        if (isAlive()) onSafeFinish();
    }

    public void onSafeStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
    }

    public void onSafeSuccess(T result) {
    }

    public void onSafeError(JudoException e) {
    }

    public void onSafeFinish() {
    }
}
