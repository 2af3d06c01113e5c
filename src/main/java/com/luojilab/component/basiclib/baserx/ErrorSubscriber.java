/*
 * Routes every RxJava error through ExceptionEngine after logging its message, so subclasses
 * handle only a coded WrapperException.
 */
package com.luojilab.component.basiclib.baserx;

import io.reactivex.observers.DisposableObserver;

import timber.log.Timber;

public abstract class ErrorSubscriber<T> extends DisposableObserver<T> {
    private final static String TAG = "ErrorSubscriber";

    @Override
    public void onError(Throwable e) {
        Timber.i(e.getMessage());
        _onError(ExceptionEngine.handleException(e));
    }

    protected abstract void _onError(WrapperException ex);
}
