/*
 * Hosts a stack of cloud-disk folder fragments for one class, starting from the folder id, class
 * id and title passed in the intent. The top bar, sort button and search field belong to the
 * activity and act on whichever folder fragment is on top. Sorting is delegated to that fragment,
 * new folders and library files are added under its folder id, and results from those screens
 * refresh it. Going back pops one folder and restores the previous folder's title, finishing the
 * activity when only one back-stack entry remains. Fragments reach the activity through
 * updateTitle and refreshByFolderId.
 */
package net.sytavex.clouddisk.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.luojilab.component.basiclib.baseUI.BaseApplication;
import com.luojilab.component.basiclib.baseUI.BaseSupportActivity;
import com.luojilab.component.basiclib.baseView.TopBar;

import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.SupportHelper;

import net.sytavex.aroutenavigate.ConstantUrl;
import net.sytavex.clouddisk.R;
import net.sytavex.clouddisk.base.BaseCloudDiskDetailFragment;
import net.sytavex.clouddisk.fragment.CloudDiskDetailFragment;
import net.sytavex.clouddisk.popwindow.SlideFromBottomPopup;
import net.sytavex.clouddisk.popwindow.SortDiskFilePopWindow;

public class CloudDiskDetailActivity extends BaseSupportActivity implements ICloudDiskDetailParent {

    private int folderid;
    private String title;
    private TopBar topBar;
    private SortDiskFilePopWindow popWindow;
    private View iv_sort;
    private EditText et_search;
    private int clsid;

    @Override
    protected int getLayoutResId() {
        return R.layout.cl_cloud_disk_detail;
    }

    @Override
    protected void initView() {
        // Views must be found before setListeners uses them, and the intent data must be read
        // before the title and root fragment are set.
        findView();
        getIntentData();
        setListeners();

        // The root fragment is built from the intent values; missing folderid or clsid extras
        // default to 0.
        loadRootFragment(R.id.container, CloudDiskDetailFragment.newInstance(folderid,clsid, title));
    }

    private void getIntentData() {
        Intent intent = getIntent();
        folderid = intent.getIntExtra("folderid", 0);
        clsid = intent.getIntExtra("clsid", 0);
        title = intent.getStringExtra("title");
    }

    private void setListeners() {
        iv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort popup is built once on the first tap and then reused; its listener
                // looks up the current top fragment on each pick, so it follows navigation between
                // folders.
                if (popWindow == null) {
                    popWindow = new SortDiskFilePopWindow(CloudDiskDetailActivity.this);
                    //设置显示的位置
                    popWindow.setPopupGravity(Gravity.LEFT | Gravity.BOTTOM);
                    //设置偏移量
                    popWindow.setOffsetY((int) BaseApplication.getAppContext().getResources().getDimension(R.dimen.px20));
                    // The horizontal offset is the sort icon's width minus px30, measured at the
                    // first tap.
                    popWindow.setOffsetX(iv_sort.getWidth() - getSafeDimen(R.dimen.px30));
                    popWindow.setOnCheckListener(new SortDiskFilePopWindow.OnCheckListener() {
                        @Override
                        public void onSortByTime() {
                            //根据时间排序
                            BaseCloudDiskDetailFragment fragment = getTopFragment();
                            if (fragment != null) {
                                fragment.sortByTime();
                            }
                        }

                        @Override
                        public void onSortByName() {
                            //根据名称排序
                            BaseCloudDiskDetailFragment fragment = getTopFragment();
                            if (fragment != null) {
                                fragment.sortByName();
                            }
                        }
                    });
                }
                BaseCloudDiskDetailFragment topFragment = getTopFragment();
                //设置当前选中哪一个
                String sortType = topFragment.getSortType();
                if (sortType.equals("20")) {
                    popWindow.check(1);
                } else if (sortType.equals("10")) {
                    popWindow.check(0);
                }

                //显示
                popWindow.showPopupWindow(iv_sort);

            }
        });

        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search receives only the class id, not the current folder.
                Intent intent = new Intent(CloudDiskDetailActivity.this, SearchActivity.class);
                intent.putExtra("clsid", clsid);
                startActivity(intent);
            }
        });
        topBar.setCenterText(title);
        // New folder (109) and files from the library (108) land in the folder on top.
        topBar.setRightText(getSafeString(R.string.cl_add), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SlideFromBottomPopup popup = new SlideFromBottomPopup(CloudDiskDetailActivity.this);
                // Row 0 of the sheet is create-folder and row 1 add-from-library, matching the
                // position test below.
                popup.setListData(Arrays.asList(getSafeString(R.string.cl_create_folder), getSafeString(R.string.cl_add_from_library)));
                popup.setOnItemCliclListener(new SlideFromBottomPopup.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        popup.dismiss();
                        // The target folder is read when the row is clicked, so it is the folder
                        // on top at that moment.
                        int folder = getTopFragment().getFolderId();
                        if (position == 0) {
                            startActivityForResult(new Intent(CloudDiskDetailActivity.this, CreateCloudDiskFolderActivity.class).putExtra("parentid", folder)
                                    .putExtra("clsid", clsid).putExtra("title", getSafeString(R.string.cl_create_folder)), 109);
                        } else {
                            ARouter.getInstance().build(ConstantUrl.MINE_CHOOSECLOUDDISKFILE).withInt("folderid", folder).withInt("clsid", clsid)
                                    .navigation(CloudDiskDetailActivity.this, 108);
                        }
                    }
                });
                popup.showPopupWindow();
            }
        });
    }

    private BaseCloudDiskDetailFragment getTopFragment() {
        // Casts whatever fragment SupportHelper reports as top; a top fragment not extending
        // BaseCloudDiskDetailFragment would throw ClassCastException.
        return (BaseCloudDiskDetailFragment) SupportHelper.getTopFragment(getSupportFragmentManager());
    }

    private BaseCloudDiskDetailFragment getPreFragment() {
        // Returns the fragment below the top one, whose title is shown again once back removes the
        // top.
        return (BaseCloudDiskDetailFragment) SupportHelper.getPreFragment(getTopFragment());
    }

    private void findView() {
        iv_sort = findViewById(R.id.iv_sort);
        topBar = findViewById(R.id.topBar);
        et_search = findViewById(R.id.et_search);
    }

    @Override
    public void onBackPressed() {
        // A count of one is treated as the last folder, so back closes the activity instead of
        // popping it.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            // The title comes from the previous fragment before popping, since after the pop that
            // fragment is the top one.
            updatePreFolderTitle();
            super.onBackPressed();
        }
    }

    private void updatePreFolderTitle() {
        if (topBar == null) return;
        BaseCloudDiskDetailFragment fragment = getPreFragment();
        if (fragment != null) {
            String title = fragment.getTitle();
            topBar.setCenterText(title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Library picks (108) refresh on success alone; new-folder results (109) also need a
        // returned intent.
        if (requestCode == 108
                && resultCode == RESULT_OK) {
            //刷新顶层
            refreshTopFragment();
        } else if (requestCode == 109
                && resultCode == RESULT_OK && data != null) {
            data.getStringExtra("result");
            //刷新顶层
            refreshTopFragment();
        }
    }

    private void refreshTopFragment() {
        BaseCloudDiskDetailFragment topFragment = getTopFragment();
        if (topFragment != null) {
            topFragment.refresh();
        }
    }

    @Override
    public void updateTitle() {
        // Does nothing before the top bar is found or when no fragment is on top.
        if (topBar != null) {
            BaseCloudDiskDetailFragment topFragment = getTopFragment();
            if (topFragment != null) {
                topBar.setCenterText(topFragment.getTitle());
            }
        }
    }

    @Override
    public void refreshByFolderId(int folderid) {
        //刷新所有详情页
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                // Fragments of other types held by the manager are passed over by this instanceof
                // test.
                if (fragment instanceof BaseCloudDiskDetailFragment) {
                    BaseCloudDiskDetailFragment cloudDiskDetailFragment = (BaseCloudDiskDetailFragment) fragment;
                    cloudDiskDetailFragment.refresh();
                }
            }
        }
    }
}
