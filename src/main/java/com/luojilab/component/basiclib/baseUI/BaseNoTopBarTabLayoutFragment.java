/*
 * Base fragment showing a tab strip above a ViewPager of child pages, with no top bar. initView
 * finds the views, asks the subclass for its fragments, builds one tab per name from getTabNames,
 * then attaches a pager adapter over the fragments. Tabs and pages are not linked to each other
 * here. The subclass's tab-select and page-change listeners are where one has to move the other,
 * and getViewPager and getTabLayout expose both views for that.
 */
package com.luojilab.component.basiclib.baseUI;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luojilab.component.basiclib.R;
import com.luojilab.component.basiclib.baseUI.entity.TabEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNoTopBarTabLayoutFragment extends BaseFragment {
    private CommonTabLayout tabLayout;
    private ViewPager vp;
    private List<Fragment> fragments;
    private List<String> tabNames;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_fragment_no_topbar_tablayout;
    }

    @Override
    protected void initView(View rootView) {

        findView(rootView);

        // Fragments must be fetched before initTab and initVp, because both read this field.
        initFragments();

        initTab();

        initVp();
    }

    private void initVp() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // A null list gives an empty pager instead of a crash.
                return fragments == null ? 0 : fragments.size();
            }
        });

        vp.addOnPageChangeListener(getViewPagerChangeListener());
        // Keeps every page alive offscreen so switching does not recreate them; for example, 4
        // fragments give a limit of 4.
        vp.setOffscreenPageLimit(fragments == null ? 0 : fragments.size());
    }

    private void initTab() {
        // With no fragments or no names, no tabs and no tab listener are set.
        if (fragments == null) {
            return;
        }

        tabNames = getTabNames();
        if (tabNames == null) {
            return;
        }

        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
        // The tab count follows the names list, not the fragments list, and tab i matches page i
        // only by position.
        for (int i = 0; i < tabNames.size(); i++) {
            customTabEntities.add(new TabEntity(tabNames.get(i), 0, 0));
        }
        tabLayout.setTabData(customTabEntities);
        tabLayout.setOnTabSelectListener(getTabSelectListener());
    }


    protected abstract List<Fragment> getFragments();

    protected abstract ViewPager.OnPageChangeListener getViewPagerChangeListener();

    protected abstract OnTabSelectListener getTabSelectListener();

    protected abstract List<String> getTabNames();

    private void initFragments() {
        fragments = getFragments();
    }


    private void findView(View rootView) {
        tabLayout = (CommonTabLayout) rootView.findViewById(R.id.tab);
        vp = (ViewPager) rootView.findViewById(R.id.vp);
    }

    public ViewPager getViewPager() {
        return vp;
    }

    public CommonTabLayout getTabLayout() {
        return tabLayout;
    }

}
