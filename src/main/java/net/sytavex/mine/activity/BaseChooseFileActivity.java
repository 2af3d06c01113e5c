/*
 * Two-tab file picker. A tab strip and a ViewPager show two file-list fragments, and the
 * IChooseFileParent callbacks add or remove ids in separate lesson and resource lists.
 * onFileChoose rewrites the confirm button label with both counts. Confirm merges lesson ids, then
 * resource ids, and hands them to the subclass's confirm, or shows a toast when nothing is chosen.
 * Back presses go to the current page's fragment. initView must run findView first and
 * initFragments before the tab and pager setup, because both read the fragment list.
 */
package net.sytavex.mine.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luojilab.component.basiclib.baseUI.BaseSupportActivity;
import com.luojilab.component.basiclib.baseUI.entity.TabEntity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.utils.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import net.sytavex.mine.R;
import net.sytavex.mine.fragment.FileListContainerFragment;

public abstract class BaseChooseFileActivity extends BaseSupportActivity implements IChooseFileParent {
    private TopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager vp;
    private AppCompatTextView tv_confirm;
    private List<String> tabNames;
    /**
     * Pages in tab order. Each entry is cast to Fragment for the pager and to ISupportFragment for
     * back handling, so every entry must be both or the cast throws.
     */
    private List<IChooseFileChild> fragments;
    /**
     * Selected resource ids. addRes does not check membership, so an id added twice appears twice,
     * and removeRes drops only one occurrence.
     */
    private List<Integer> chooseResIdList = new ArrayList<>();
    private List<Integer> chooseLessonIdList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.mi_choose_file;
    }

    @Override
    public void initView() {
        // findView must come first because the later steps use the views it looks up.
        // initFragments must precede initTab and initVp, which both return early or count zero
        // pages while fragments is null.
        findView();
        initFragments();
        initTab();
        initVp();
        topBar();
    }

    private void topBar() {
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.setCenterText(getSafeString(R.string.choose_file));
    }

    private void initVp() {
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return (Fragment) fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }
        });
        vp.addOnPageChangeListener(getViewPagerChangeListener());
        // The offscreen limit equals the page count, so all pages are kept alive while the other
        // tab is shown.
        vp.setOffscreenPageLimit(fragments == null ? 0 : fragments.size());
    }

    private void initTab() {
        if (fragments == null) {
            return;
        }
        tabNames = getTabNames();
        if (tabNames == null) {
            return;
        }
        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
        // Tabs and fragments are paired by index, so the name list and the fragment list must keep
        // the same length and order. Both icon ids are 0.
        for (int i = 0; i < tabNames.size(); i++) {
            customTabEntities.add(new TabEntity(tabNames.get(i), 0, 0));
        }
        tabLayout.setTabData(customTabEntities);
        tabLayout.setOnTabSelectListener(getTabSelectListener());
    }

    private void initFragments() {
        fragments = getFragments();
    }


    private void findView() {
        tabLayout = findViewById(R.id.tab);
        vp = findViewById(R.id.vp);
        topBar = findViewById(R.id.topBar);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lesson ids come first, then resource ids. For example, lessons [4] and resources
                // [9, 2] give [4, 9, 2].
                List<Integer> list = new ArrayList<>();
                if (chooseLessonIdList != null) {
                    list.addAll(chooseLessonIdList);
                }
                if (chooseResIdList != null) {
                    list.addAll(chooseResIdList);
                }
                if (list.size() == 0) {
                    ToastUtils.showShort(getString(R.string.no_file_choosed));
                    return;
                }
                confirm(list);
            }
        });
    }

    protected abstract void confirm(List<Integer> chooseList);

    /**
     * The tab and pager listeners keep each other in step: tapping tab n moves the pager to page
     * n, and selecting page n sets tab n. Reselecting a tab does nothing.
     */
    protected OnTabSelectListener getTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        };
    }

    protected ViewPager.OnPageChangeListener getViewPagerChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    private List<String> getTabNames() {
        List<String> tabNames = new ArrayList<>();
        tabNames.add(getSafeString(R.string.lesson));
        tabNames.add(getSafeString(R.string.res));
        return tabNames;
    }

    private List<IChooseFileChild> getFragments() {
        List<IChooseFileChild> fragments = new ArrayList<>();
        // The first fragment sits under the lesson tab name and the second under the resource tab
        // name, following the order in getTabNames.
        fragments.add(FileListContainerFragment.newInstance("30"));
        fragments.add(FileListContainerFragment.newInstance("80"));
        return fragments;
    }

    public void updateChooseCount() {
        if (fragments == null) {
            return;
        }
        int lessonCount = chooseLessonIdList.size();
        int resCount = chooseResIdList.size();
        if (tv_confirm != null) {
            StringBuilder builder = new StringBuilder();
            // With 2 lessons and no resources the suffix is " (2" + lesson string + " )". With 2
            // lessons and 3 resources it is " (2" + lesson + " 3" + res + ")". When nothing is
            // chosen the label is just the ensure string.
            if (lessonCount > 0 || resCount > 0) {
                builder.append(" (");
                if (lessonCount > 0) {
                    builder.append(lessonCount+getSafeString(R.string.lesson)+" ");
                }
                if (resCount > 0) {
                    builder.append(resCount+getSafeString(R.string.res));
                }
                builder.append(")");
            }
            tv_confirm.setText(getSafeString(R.string.ensure)+builder.toString());
        }
    }

    @Override
    public void onFileChoose() {
        updateChooseCount();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only when the pager or fragment list is null, or the current
        // entry is null. Otherwise the fragment handles the back press and the activity stays
        // open.
        if (vp != null && fragments != null) {
            ISupportFragment fragment = (ISupportFragment) fragments.get(vp.getCurrentItem());
            if (fragment != null) {
                fragment.onBackPressedSupport();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void addRes(int id) {
        if (chooseResIdList == null) {
            return;
        }
        chooseResIdList.add(id);
    }

    @Override
    public void removeRes(int id) {
        if (chooseResIdList == null) {
            return;
        }
        // Integer.valueOf forces remove(Object), so the id is matched by value. remove(int) would
        // treat the id as an index.
        chooseResIdList.remove(Integer.valueOf(id));
    }

    @Override
    public List<Integer> getChooseResIdList() {
        // Returns the live field rather than a copy, so a caller that changes it changes the
        // selection itself.
        return chooseResIdList;
    }

    @Override
    public void addLesson(int id) {
        if (chooseLessonIdList == null) {
            return;
        }
        chooseLessonIdList.add(id);
    }

    @Override
    public void removeLesson(int id) {
        if (chooseLessonIdList == null) {
            return;
        }
        chooseLessonIdList.remove(Integer.valueOf(id));
    }

    @Override
    public List<Integer> getChooseLessonList() {
        return chooseLessonIdList;
    }
}
