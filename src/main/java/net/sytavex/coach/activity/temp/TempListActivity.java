/*
 * Hosts one TempListFragment that shows a homework template, passing on the htid and title it gets
 * as Intent extras. goTo packs those two extras and starts the activity. initView reads them back,
 * puts a fixed caption on the top bar and hands both values to TempListFragment.newInstance.
 */
package net.sytavex.coach.activity.temp;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;

import net.sytavex.coach.R;

public class TempListActivity extends BaseActivity {
    private TopBar topBar;
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_HTID = "extra_htid";

    /**
     * htid is sent on as a string, but TempListFragment parses it with Integer.valueOf, so it must
     * hold a decimal integer.
     */
    public static void goTo(Context context,String htid,String title) {
        Intent intent = new Intent(context, TempListActivity.class);
        intent.putExtra(EXTRA_HTID,htid);
        intent.putExtra(EXTRA_TITLE,title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_temp_list;
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        // The caption is always the fixed text; the title extra is only passed on to the fragment.
        topBar.setCenterText("作业原题");
        String htid = getIntent().getStringExtra(EXTRA_HTID);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        Fragment fragment = TempListFragment.newInstance(htid,title);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // When the activity is restored, a fragment saved under this tag already exists, so the
        // instance built above is dropped and no second copy is added.
        if (fragmentManager.findFragmentByTag("TempListFragment") != null) {
            return;
        }
        FragmentTransaction transition = fragmentManager.beginTransaction();
        // Adds the fragment into the R.id.fragment container under the tag "TempListFragment",
        // unless one was already restored under that tag.
        transition.add(R.id.fragment, fragment, "TempListFragment");
        transition.show(fragment).commit();
    }
}
