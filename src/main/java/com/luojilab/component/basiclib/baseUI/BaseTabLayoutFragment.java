/*
 * Builds a tabbed fragment in which a CommonTabLayout and a ViewPager show one child fragment per
 * tab. It follows the same set-up order as the activity version, minus the top bar. Pages are
 * hosted by the child fragment manager, so they belong to this fragment rather than to the
 * activity. Both sync listeners are abstract here, so each subclass decides how the tab and pager
 * keep step. Tab i and page i are matched by index.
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

/**
 * 基于TabLayout和ViewPager实现切换主界面 封装，继承BaseTabLayoutFragment的要继承此Fragment
 */
public abstract class BaseTabLayoutFragment extends BaseFragment {

    private CommonTabLayout tabLayout;
    private ViewPager vp;

    private List<Fragment> fragments;
    private List<String> tabNames;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_fragment_tablayout;
    }

    /***
     * 初始化系统组件
     * @param inflate
     */
    @Override
    protected void initView(View inflate) {
        findView(inflate);

        // 初始化fragments
        initFragments();

        // 设置tab
        initTab();

        // 设置切换界面
        initVp();
    }

    private void initVp() {
        // 设置资源提供者
        vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }
        });
        // 设置切换监听 ViewPager切换后，通过监听事件，自动设置到tab的切换
        vp.addOnPageChangeListener(getViewPagerChangeListener());

        // 设置离屏缓存数目=fragments的数目，主要是为了避免重复调用生命周期，因为当离屏缓存满时就会销毁fragment
        vp.setOffscreenPageLimit(fragments == null ? 0 : fragments.size());
    }

    /**
     * 设置相应的tab
     */
    private void initTab() {
        // If either list is null, initTab returns before the tab bar gets data or
        // getTabSelectListener is called.
        if (fragments == null) {
            return;
        }

        // tab的名字
        tabNames = getTabNames();
        if (tabNames == null) {
            return;
        }

        // 创建tab条目
        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        for (int i = 0; i < tabNames.size(); i++) {
            // Creates one tab entry per name, in list order.
            tabList.add(new TabEntity(tabNames.get(i), 0, 0));
        }
        // 设置tab数据
        tabLayout.setTabData(tabList);
        // 设置条目选择时，通过监听事件设置ViewPager切换
        tabLayout.setOnTabSelectListener(getTabSelectListener());
    }

    /**
     * 初始化fragments
     */
    private void initFragments() {
        // 从子类获取创建的fragments
        fragments = getFragments();
    }

    /**
     * 查找相应的view
     * @param inflate
     */
    private void findView(View inflate) {
        tabLayout = (CommonTabLayout) inflate.findViewById(R.id.tab);
        vp = (ViewPager) inflate.findViewById(R.id.vp);
    }

    /**
     * 返回ViewPager
     * @return
     */
    public ViewPager getViewPager(){
        return vp;
    }

    /**
     * 返回CommonTabLayout
     * @return
     */
    public CommonTabLayout getTabLayout(){
        return tabLayout;
    }

    /**
     * 设置条目选择事件
     */
    protected abstract OnTabSelectListener getTabSelectListener();

    /**
     * 设置ViewPager的切换事件
     * @return
     */
    protected abstract ViewPager.OnPageChangeListener getViewPagerChangeListener();

    /**
     * 创建fragments
     * @return
     */
    protected abstract List<Fragment> getFragments();

    /**
     * 创建tab名字
     * @return
     */
    protected abstract List<String> getTabNames();
}
