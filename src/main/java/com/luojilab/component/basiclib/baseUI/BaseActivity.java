package com.luojilab.component.basiclib.baseUI;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.luojilab.component.basiclib.constant.Constant;
import com.luojilab.component.basiclib.dialog.LoadingHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Base screen: sets getLayoutResId() as content, then calls initView(). The status bar is
 * transparent; the layout keeps clear of it unless fitsSystemWindows() returns false. Observers
 * added with addDisposableObserver are disposed in onDestroy. A RESULT_OK for
 * Constant.REQUEST_CODE_RE_LOGIN (the re-login screen) calls reLoginSuccess().
 */
public abstract class BaseActivity extends AppCompatActivity {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initStatusBar();
        initView();
    }

    protected abstract int getLayoutResId();

    protected abstract void initView();

    /**
     * Whether the layout is padded below the status bar.
     */
    protected boolean fitsSystemWindows() {
        return true;
    }

    private void initStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        ViewGroup content = findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fitsSystemWindows());
        }
    }

    /**
     * Called after the user logged in again from the re-login screen.
     */
    protected void reLoginSuccess() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_CODE_RE_LOGIN && resultCode == Activity.RESULT_OK) {
            reLoginSuccess();
        }
    }

    protected void showLoading() {
        LoadingHelper.showLoading(this);
    }

    protected void cancelLoading() {
        LoadingHelper.cancelLoading();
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

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows fragment in the container, replacing what is there.
     */
    protected void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }
}
