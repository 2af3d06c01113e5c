/*
 * Hosts a bottom tab bar and a ViewPager that show two fragments obtained from Navigate, keeping
 * tab selection and page selection in step in both directions. initView runs a fixed order: views
 * are looked up first, the fragment list is built before the pager adapter reads it, and the tabs
 * are built from three parallel resource arrays. It also starts an update check. Leaving needs two
 * back presses within two seconds.
 */
package net.sytavex.homepage.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseUI.entity.TabEntity;
import com.luojilab.component.basiclib.utils.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.homepage.R;
import net.sytavex.homepage.fragment.HomePageFragment;

@Route(path = "/homepage/main")
public class HomePageActivity extends BaseActivity {
    private static final String TAG = "home_page_MainActivity";
    private CommonTabLayout tab_bottom;
    private ViewPager vp;

    /**
     * TAB_NAME, TAB_SELECT_ICON and TAB_UNSELECTED_ICON are read with the same index in initTab,
     * so they must have equal length, and their order must match the fragment order in
     * initFragments so that tab i shows page i.
     */
    private static final int[] TAB_NAME = {R.string.class_service, R.string.mine};
    private static final int[] TAB_UNSELECTED_ICON = {R.mipmap.unselected_class_service, R.mipmap.unselected_me};//未选中时的图标
    private static final int[] TAB_SELECT_ICON = {R.mipmap.selected_class_service, R.mipmap.selected_me};//选中时的图标
    private List<Fragment> fragments;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitMillis;

    @Override
    protected int getLayoutResId() {
        return R.layout.hp_activity_homepage;
    }

    @Override
    protected boolean fitsSystemWindows() {
        return false;
    }

    @Override
    protected void initView() {
        // findView must come first because every later step uses tab_bottom or vp, and
        // initFragments must run before initVp, which reads fragments.size().
        findView();
        initSelectMechanism();
        initFragments();
        initTab();
        initVp();

        checkUpdate();
    }

    private void initSelectMechanism() {

    }

    private void checkUpdate() {
        Navigate.Companion.startUpdate(HomePageActivity.this, false);
    }

    private void initFragments() {
        // The list is created lazily, but each call appends two more fragments, so calling this
        // twice would duplicate the pages.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        fragments.add(Navigate.Companion.getCoachHomeFragment());
        fragments.add(Navigate.Companion.getMineFragment());
    }

    private void initVp() {
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return null == fragments ? 0 : fragments.size();
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom tab in step when the user swipes the pager.
                tab_bottom.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The offscreen limit equals the fragment count, so with two fragments both pages stay
        // attached and keep their state when off screen.
        vp.setOffscreenPageLimit(fragments.size());
    }

    private void initTab() {
        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
        for (int i = 0; i < TAB_NAME.length; i++) {
            customTabEntities.add(new TabEntity(getSafeString(TAB_NAME[i]), TAB_SELECT_ICON[i], TAB_UNSELECTED_ICON[i]));
        }
        tab_bottom.setTabData(customTabEntities);
        tab_bottom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager, whose onPageSelected then sets the same tab again, so
                // both stay aligned whichever one the user touches.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    public int getHomepageCurrentItem() {
        // Needs initFragments to have run. Returns the inner pager position of the first page when
        // it is a HomePageFragment, otherwise -1.
        Fragment fragment = fragments.get(0);
        if (fragment != null && fragment instanceof HomePageFragment) {
            HomePageFragment homePageFragment = (HomePageFragment) fragment;
            return homePageFragment.getCurrentItem();
        }

        return -1;
    }

    private void findView() {
        tab_bottom = (CommonTabLayout) findViewById(R.id.tab_bottom);
        vp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: exitMillis is 0, so a first press at time t shows the hint and stores t; a
        // press at t+1500 is within 2000 ms and exits; a press at t+2500 shows the hint again
        // instead.
        if (currentTimeMillis - exitMillis > 2000) {
            ToastUtils.showShort(getSafeString(R.string.click_again_to_exit));
            exitMillis = currentTimeMillis;
        } else {
            super.onBackPressed();
        }
    }
}
