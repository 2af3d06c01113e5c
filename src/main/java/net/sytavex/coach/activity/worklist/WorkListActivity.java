/*
 * Shows two tabbed pages of the student's homework, corrected and sent back, each a
 * WorkListFragment filtered by a status code. initView builds the fragments in tab order and gives
 * them to a FragmentPagerAdapter on the ViewPager. It then links the SlidingTabLayout to that
 * pager with matching titles. The Route annotation registers the activity with ARouter under
 * /coach/worklist.
 */
package net.sytavex.coach.activity.worklist;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;

@Route(path = "/coach/worklist")
public class WorkListActivity extends BaseActivity {

    private TopBar mTopbar;

    private SlidingTabLayout tabLayout;
    private ViewPager vp;

    /**
     * Filled once in initView; the pager adapter reads pages from this list by position.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Bundle key under which each WorkListFragment gets its status code.
     */
    public static final String EXTRA_CORRECTSTATUS = "extra_correctstatus";


    public static void goTo(Context context) {
        Intent intent = new Intent(context, WorkListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_worklist;
    }

    @Override
    protected boolean fitsSystemWindows() {
        return false;
    }

    @Override
    protected void initView() {
        mTopbar = findViewById(R.id.topbar);
        mTopbar.setCenterText(getSafeString(R.string.work_list_title));

        tabLayout = findViewById(R.id.tab);
        vp = findViewById(R.id.vp);

        // Titles are matched to pages by index, so this array must keep the same order as the
        // fragments added below: index 0 is status "20", index 1 is "30".
        String[] mTitles = {"已批改", "被打回"};

        // These codes match the ones WorkListFragment checks: "20" for corrected, "30" for sent
        // back.
        fragments.add(WorkListFragment.newInstance("20"));
        fragments.add(WorkListFragment.newInstance("30"));
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }
        });

        tabLayout.setViewPager(vp, mTitles);
        // The limit equals the page count, two here, so both fragments stay created while the user
        // swipes between tabs.
        vp.setOffscreenPageLimit(fragments == null ? 0 : fragments.size());
    }

}
