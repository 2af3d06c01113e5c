/*
 * Opens the wrong-question detail screen for one homework id passed as an intent extra, sets the
 * top bar title, and hosts a single WrongDetailFragment that is given that same id.
 */
package net.sytavex.coach.activity.wrong;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;

import net.sytavex.coach.R;

public class WrongDetailActivity extends BaseActivity {

    /**
     * Key shared with WrongDetailFragment, which stores the id in its own arguments bundle under
     * the same name.
     */
    public static final String EXTRA_HTID = "extra_htid";
    private TopBar topBar;

    public static void goTo(Context context, String htid) {
        Intent intent = new Intent(context, WrongDetailActivity.class);
        intent.putExtra(EXTRA_HTID, htid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wrong_detail;
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setCenterText(getSafeString(R.string.title_wrong_detail_title));
        // After recreation the fragment manager restores the tagged fragment by itself, so adding
        // it again would stack a second copy in the container.
        if (getSupportFragmentManager().findFragmentByTag("WrongDetailFragment") != null) {
            return;
        }
        Fragment fragment = WrongDetailFragment.newInstance(getIntent().getStringExtra(EXTRA_HTID));
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment, fragment, "WrongDetailFragment")
                .show(fragment)
                .commit();
    }
}
