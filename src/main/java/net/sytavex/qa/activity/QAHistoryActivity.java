/*
 * Shows QAHistoryFragment under a top bar titled with the answered string, whose left button
 * closes the screen. findView must run before showHistory, which adds the fragment only if none
 * with its tag exists yet.
 */
package net.sytavex.qa.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;

import net.sytavex.qa.R;
import net.sytavex.qa.fragment.QAHistoryFragment;

public class QAHistoryActivity extends BaseActivity {
    private TopBar topBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.qa_history;
    }

    @Override
    protected void initView() {
        findView();
        showHistory();
    }

    private void showHistory() {
        // After a recreation the tagged fragment is restored by the fragment manager, so this
        // check avoids adding a second copy.
        if (getSupportFragmentManager().findFragmentByTag("QAHistoryFragment") != null) {
            return;
        }
       Fragment fragment = QAHistoryFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, "QAHistoryFragment")
                .show(fragment).commit();

    }

    private void findView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        // The left button of the top bar only finishes this activity.
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setCenterText(getSafeString(R.string.answered));

    }
}
