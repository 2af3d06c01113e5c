package com.luojilab.component.basiclib.baserx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Keeps the observers of an object that is not a screen, so its owner can dispose them in one call.
 */
public class ObserverReporter {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void addDisposableObserver(DisposableObserver observer) {
        compositeDisposable.add(observer);
    }

    public void dispose() {
        compositeDisposable.clear();
    }
}
