/*
 * Stand-in for the library com.github.kubatatami.judonetworking, which no registry serves; written
 * from the app's callers only.
 */
package com.github.kubatatami.judonetworking.callbacks;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

/**
 * A callback that does nothing; subclasses override what they need.
 */
public class DefaultCallback<T> implements Callback<T> {

    @Override
    public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(JudoException e) {
    }

    @Override
    public void onFinish() {
    }
}
