/*
 * Defers a fragment's first data load until the page is actually shown. The two flags viewCreated
 * and loaded record the view's lifetime. Both entry points, onViewCreated and setUserVisibleHint,
 * funnel into tryLazyLoad, which fires lazyLoad only when the view exists, the page is visible and
 * nothing has loaded yet. onDestroyView resets both flags, so a recreated view loads again.
 */
package com.luojilab.component.basiclib.baseUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.luojilab.component.basiclib.constant.Constant;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Fragment that inflates getLayoutResId() at once but calls lazyLoad() only once its view exists
 * and it is visible to the user (setUserVisibleHint, as a ViewPager page), and only once. A
 * RESULT_OK for Constant.REQUEST_CODE_RE_LOGIN calls reLoginSuccess().
 */
public abstract class LazyFragment extends Fragment {

    /**
     * Cast in onAttach, so the fragment must be hosted by an Activity; any other Context throws
     * ClassCastException there.
     */
    protected Activity mContext;
    private View contentView;
    private boolean viewCreated;
    private boolean loaded;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutResId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before tryLazyLoad so that a page already marked visible loads as soon as its view
        // exists.
        viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView; viewCreated is false then, so the load waits
        // for onViewCreated. A hint of false also calls tryLazyLoad, but getUserVisibleHint() is
        // false then and nothing runs.
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        // Example: a page set visible before its view exists loads in onViewCreated. Set visible
        // again later, it finds loaded already true and skips lazyLoad.
        if (viewCreated && getUserVisibleHint() && !loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Resetting loaded means that when the view is destroyed and recreated, as with a
        // ViewPager page dropped off screen, lazyLoad runs again for the new view.
        loaded = false;
    }

    protected abstract int getLayoutResId();

    protected abstract void lazyLoad();

    public View getContentView() {
        return contentView;
    }

    /**
     * Called after the user logged in again from the re-login screen.
     */
    protected void reLoginSuccess() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_CODE_RE_LOGIN && resultCode == Activity.RESULT_OK) {
            reLoginSuccess();
        }
    }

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

    /**
     * The dimension in whole pixels, or 0 when the id is not found.
     */
    public int getSafeDimen(int resId) {
        try {
            return getResources().getDimensionPixelSize(resId);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        // Needs the fragment attached: mContext is the host Activity stored in onAttach.
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void addDisposableObserver(DisposableObserver observer) {
        compositeDisposable.add(observer);
    }

    @Override
    public void onDestroy() {
        // Runs when the fragment itself is destroyed, after onDestroyView, so subscriptions added
        // by lazyLoad stay live across view recreation.
        compositeDisposable.clear();
        super.onDestroy();
    }
}
