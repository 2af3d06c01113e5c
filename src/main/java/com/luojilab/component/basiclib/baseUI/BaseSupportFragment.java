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

import com.luojilab.component.basiclib.constant.Constant;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * BaseFragment's counterpart on Fragmentation: inflates getLayoutResId() and calls initView with it
 * at once; Fragmentation calls onLazyInitView when the fragment is first shown. A RESULT_OK for
 * Constant.REQUEST_CODE_RE_LOGIN calls reLoginSuccess().
 */
public abstract class BaseSupportFragment extends SupportFragment {

    protected Context mContext;
    private View contentView;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutResId(), container, false);
        initView(contentView);
        return contentView;
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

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

    public void addDisposableObserver(DisposableObserver observer) {
        compositeDisposable.add(observer);
    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }
}
