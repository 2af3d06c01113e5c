/*
 * Builds a tabbed activity in which a CommonTabLayout and a ViewPager select the same index and
 * keep each other in step through two listeners, with a TopBar whose left button closes the
 * activity. initView finds the views, asks the subclass for fragments, builds one tab per name,
 * sets up the pager and finally lets the subclass configure the top bar. Tab i selects page i, so
 * names and fragments are matched by index. The tabs are only built when both lists are non-null.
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
import com.luojilab.component.basiclib.baseView.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于TabLayout和ViewPager实现切换主界面 封装，继承BaseTabLayoutActivity的要继承此Activity
 */
public abstract class BaseTabLayoutActivity extends BaseActivity {

    private CommonTabLayout tabLayout;
    private ViewPager vp;
    private TopBar topBar;

    private List<Fragment> fragments;
    private List<String> tabNames;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_fragment_tablayout;
    }

    /***
     * 初始化系统组件
     */
    @Override
    public void initView() {
        findView();

        // 初始化fragments
        initFragments();

        // 设置tab
        initTab();

        // 设置切换界面
        initVp();

        // 设置顶栏
        topBar();
    }

    private void topBar() {
        // 设置顶栏返回按钮
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 初始化顶栏
        initTopBar(topBar);
    }

    private void initVp() {
        // 设置资源提供者
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getCount returns 0 when fragments is null, so this is only reached with a
                // non-null list.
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
        // With null fragments or null names, the tab bar gets neither data nor a select listener.
        // The pager is still set up.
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
     */
    private void findView() {
        tabLayout = (CommonTabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
        topBar = (TopBar) findViewById(R.id.topBar);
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
    protected OnTabSelectListener getTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager. Reselecting the current tab does nothing.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        };
    }

    /**
     * 设置ViewPager的切换事件
     * @return
     */
    protected ViewPager.OnPageChangeListener getViewPagerChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager swipes move the tab indicator, which closes the loop with the tab
                // listener.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    /**
     * 初始化顶栏
     * @param topBar
     */
    protected abstract void initTopBar(TopBar topBar);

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
