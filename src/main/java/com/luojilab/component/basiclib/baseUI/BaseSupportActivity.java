package com.luojilab.component.basiclib.baseUI;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * BaseActivity's counterpart on Fragmentation, for screens that stack fragments
 * (loadRootFragment / start / pop): sets getLayoutResId() as content, then calls initView().
 */
public abstract class BaseSupportActivity extends SupportActivity {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initView();
    }

    protected abstract int getLayoutResId();

    protected abstract void initView();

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

    public void addDisposableObserver(DisposableObserver observer) {
        compositeDisposable.add(observer);
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }
}
