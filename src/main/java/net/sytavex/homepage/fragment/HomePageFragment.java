/*
 * Tabbed home page that gives its base class three child fragments and three matching tab titles,
 * and shows a floating text button only while the first page is current. The page-change and
 * tab-select listeners it returns keep the tab strip and the pager in step, and each page change
 * runs showTab again. Tapping the button sends a user who is not logged in to the token-expire
 * screen with request code 101; for a logged-in user on the first page it opens the quiz screen.
 */
package net.sytavex.homepage.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luojilab.component.basiclib.baseUI.BaseNoTopBarTabLayoutFragment;
import com.luojilab.component.basiclib.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.homepage.R;

public class HomePageFragment extends BaseNoTopBarTabLayoutFragment {

    private AppCompatTextView tv_fab;

    public static Fragment newInstance() {
        Fragment fragment = new HomePageFragment();
        return fragment;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        // tv_fab is assigned here before showTab runs at the end, so the button visibility is set
        // for the starting page.
        tv_fab = view.findViewById(R.id.tv_fab);
        tv_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!UserManager.Companion.isLogin()) {

                    Navigate.Companion.gotoTokenExpireActivity(requireActivity(), 101);
                } else {

                    int index = getViewPager().getCurrentItem();
                    // Only page 0 has an action, which matches showTab hiding the button on every
                    // other page.
                    switch (index) {
                        case 0:
                            Navigate.Companion.gotoQuizActivity();
                            break;

                        default:
                            break;
                    }
                }

            }
        });
        showTab();
    }

    @Override
    protected List<Fragment> getFragments() {
        // getFragments and getTabNames return parallel lists: index i of one must match index i of
        // the other, and index 0 is the page where the button shows.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(Navigate.Companion.getQaFragment());
        fragments.add(Navigate.Companion.getHomeWorkFragment());
        fragments.add(Navigate.Companion.getCloudDiskFragment());

        return fragments;
    }

    @Override
    protected List<String> getTabNames() {
        List<String> tabNames = new ArrayList<>();
        tabNames.add(getSafeString(R.string.qa));
        tabNames.add(getSafeString(R.string.homework));
        tabNames.add(getSafeString(R.string.clouddisk));
        return tabNames;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hp_fragment_home_page;
    }

    @Override
    protected ViewPager.OnPageChangeListener getViewPagerChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CommonTabLayout tabLayout = getTabLayout();
                if (tabLayout == null) {
                    return;
                }
                tabLayout.setCurrentTab(position);
                // The button visibility is checked again on every page change.
                showTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    @Override
    protected OnTabSelectListener getTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                ViewPager viewPager = getViewPager();
                if (viewPager == null) {
                    return;
                }
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        };
    }


    public int getCurrentItem() {
        ViewPager viewPager = getViewPager();
        if (viewPager == null) {
            // Returns -1 while no pager is available; HomePageActivity.getHomepageCurrentItem
            // passes this value on.
            return -1;
        }
        return viewPager.getCurrentItem();
    }

    public void showTab() {
        // Returns quietly when called before initView has found the button.
        if (null == tv_fab) {
            return;
        }

        int current = getViewPager().getCurrentItem();
        if (0 == current) {

            tv_fab.setVisibility(View.VISIBLE);
        } else {
            tv_fab.setVisibility(View.GONE);
        }
    }

}
