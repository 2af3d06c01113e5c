/*
 * Screen that places the homework list fragment in a frame container and titles it from a string
 * resource. initView finds the views, then adds the fragment built with TAY_RECORD, then sets the
 * top bar text.
 */
package net.sytavex.homework.activity;

import android.widget.FrameLayout;

import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;

import net.sytavex.homework.R;
import net.sytavex.homework.fragment.HomeWorkFragment;

public class HomeWorkRecordActivity extends BaseActivity {
    private TopBar topbar;
    private FrameLayout fragment;
    /**
     * Value passed to HomeWorkFragment.newInstance when this screen creates its fragment.
     */
    private static final int TAY_RECORD = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.ho_activity_record;
    }

    @Override
    protected void initView() {
        findView();
        replaceFragment(R.id.fragment, HomeWorkFragment.newInstance(TAY_RECORD));
        initTopView();
    }

    private void findView() {
        topbar = (TopBar) findViewById(R.id.topbar);
        fragment = (FrameLayout) findViewById(R.id.fragment);
    }

    private void initTopView() {
        topbar.setCenterText(getString(R.string.ho_see_work));
    }
}
