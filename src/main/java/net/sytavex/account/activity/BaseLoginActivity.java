package net.sytavex.account.activity;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Base of the login screen, which sets its own content view: observers added with
 * addDisposableObserver are disposed in onDestroy.
 */
public class BaseLoginActivity extends AppCompatActivity {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void addDisposableObserver(DisposableObserver observer) {
        compositeDisposable.add(observer);
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }
}
