/*
 * Supplies the setup every fragment here repeats. onAttach keeps the host context for subclasses,
 * onCreateView inflates the subclass layout and runs initView on it before the view is returned,
 * and onDestroy drops any RxJava subscriptions still live.
 */
package com.luojilab.component.basiclib.baseUI;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Base fragment: inflates getLayoutResId() and hands the root view to initView. Observers added
 * with addDisposableObserver are disposed in onDestroy.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context mContext;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; passing true would also add it here.
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        initView(rootView);
        return rootView;
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    /**
     * The string, or "" when the id is not found.
     */
    public String getSafeString(int resId) {
        try {
            return getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public void addDisposableObserver(DisposableObserver observer) {
        compositeDisposable.add(observer);
    }

    @Override
    public void onDestroy() {
        // clear disposes every added observer but leaves the container usable; dispose would
        // instead dispose any later add at once.
        compositeDisposable.clear();
        super.onDestroy();
    }
}
