/*
 * Shows the contents of one cloud-disk folder inside a class, listing subfolders first and then
 * files, and pages through them with the base list fragment. Arguments from newInstance are read
 * lazily, then posted back to the host activity so it can update its title. Every refresh,
 * load-more, sort change or folder-change notice ends in getData, which posts folder, class, sort
 * type and paging start to the server. Tapping a subfolder pushes another instance of this
 * fragment, so nested folders form a fragment stack. The host activity must implement
 * ICloudDiskDetailParent.
 */
package net.sytavex.clouddisk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseSupportFragment;
import com.luojilab.component.basiclib.baseView.SwipeMenuView;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.util.CommonUtils;
import com.luojilab.component.basiclib.utils.util.TimeUtils;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import net.sytavex.clouddisk.R;
import net.sytavex.clouddisk.activity.ICloudDiskDetailParent;
import net.sytavex.clouddisk.api.CloudDiskApiConstant;
import net.sytavex.clouddisk.base.BaseCloudDiskDetailFragment;
import net.sytavex.clouddisk.bean.CloudDiskFile;
import net.sytavex.clouddisk.bean.CloudDiskFileWithFolder;
import net.sytavex.clouddisk.bean.DiskFile;
import net.sytavex.clouddisk.bean.DiskFolder;
import net.sytavex.clouddisk.manager.ResItemClickHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudDiskDetailFragment extends BaseCloudDiskDetailFragment<CloudDiskFile> {

    /**
     * Id of the folder being shown; the top-level entry opens folder 0.
     */
    private int folderid;
    private int clsid;
    private String title;
    /**
     * Starts as time order; the sort methods below replace it before reloading.
     */
    private String sorttype = SORT_BY_TIME;

    /**
     * Packs the three values into arguments so they survive fragment recreation; they are read
     * back in getIntentData.
     */
    public static ISupportFragment newInstance(int folderid, int clsid, String title) {
        BaseSupportFragment fragment = new CloudDiskDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("folderid", folderid);
        bundle.putInt("clsid", clsid);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getIntentData();
    }

    /**
     * Runs from onLazyInitView, so the fields stay at their defaults until the fragment is first
     * shown. A missing int key reads as 0.
     */
    private void getIntentData() {
        Bundle arguments = getArguments();
        folderid = arguments.getInt("folderid");
        clsid = arguments.getInt("clsid");
        title = arguments.getString("title");
        // Posted rather than called directly, so the parent reads getTitle after the fields above
        // are set and the current setup pass has finished.
        post(new Runnable() {
            @Override
            public void run() {
                getParent().updateTitle();
            }
        });
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected BaseQuickAdapter getAdapter(List<CloudDiskFile> itemList) {
        return new MultiItemQuickAdapter(itemList);
    }

    @Override
    protected void reLoginSuccess() {
        super.reLoginSuccess();
        autoRefresh();
    }

    /**
     * Refresh and load-more send the same request; the page offset comes from getStart() in the
     * base class, not from the page argument.
     */
    @Override
    protected void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout) {
        getData();
    }

    @Override
    protected void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout, int page) {
        getData();
    }

    /**
     * The field changes before autoRefresh, so the reload sends the new sort type.
     */
    @Override
    public void sortByTime() {
        sorttype = SORT_BY_TIME;
        autoRefresh();
    }

    @Override
    public void sortByName() {
        sorttype = SORT_BY_NAME;
        autoRefresh();
    }

    @Override
    public void refresh() {
        autoRefresh();
    }

    /**
     * Builds the request body, subscribes an observer that merges the response into one list, and
     * registers it with addDisposableObserver before the request starts.
     */
    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keyword", "");
            jsonObject.put("start", getStart());
            jsonObject.put("folderid", folderid);
            jsonObject.put("clsid", clsid);
            jsonObject.put("sorttype", sorttype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultSubscriber<BaseResponse<CloudDiskFileWithFolder>> observer = new DefaultSubscriber<BaseResponse<CloudDiskFileWithFolder>>(getActivity(), false) {
            @Override
            protected void onSafeNext(BaseResponse<CloudDiskFileWithFolder> baseResponse) {
                List<CloudDiskFile> list = new ArrayList<>();
                CloudDiskFileWithFolder data = baseResponse.getData();
                // The response holds folders and files in separate lists; each may be null and is
                // then skipped.
                List<DiskFolder> folder = data.getFolder();
                List<DiskFile> fileList = data.getData();
                // Folders are added first, so they always appear above files in the list.
                if (folder != null) {
                    list.addAll(folder);
                }
                if (fileList != null) {
                    list.addAll(fileList);
                }
                // The server's total goes to the base class together with this page.
                updateList(list, baseResponse.getTotal());
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
                // On error, the refresh and load-more indicators are stopped; otherwise they would
                // keep spinning.
                finishAllRefreshState();
            }
        };
        addDisposableObserver(observer);
        Rx2AndroidNetworking.post(CloudDiskApiConstant.CLASS_FILE_LIST)
                .addJSONObjectBody(jsonObject).build()
                .getParseObservable(new TypeToken<BaseResponse<CloudDiskFileWithFolder>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    @Override
    public String getSortType() {
        return sorttype;
    }

    @Override
    public int getFolderId() {
        return folderid;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The parent may pass any folder id; only a fragment showing that folder reloads, and the
     * others ignore it.
     */
    @Override
    public void refreshByFolderId(int folderid) {
        if (this.folderid == folderid) {
            autoRefresh();
        }
    }

    /**
     * The row layout is chosen by the item's type: 10 for a folder, 11 for a file, 12 for anything
     * else. Type 12 has no case in convert, so its layout is shown without data.
     */
    private class MultiItemQuickAdapter extends BaseMultiItemQuickAdapter<CloudDiskFile, BaseViewHolder> {

        public MultiItemQuickAdapter(List<CloudDiskFile> data) {
            super(data);
            addItemType(10, R.layout.cl_item_folder);
            addItemType(11, R.layout.cl_item_file);
            addItemType(12, R.layout.cl_item_unknow);
        }

        @Override
        protected void convert(BaseViewHolder helper, CloudDiskFile item) {
            switch (helper.getItemViewType()) {
                case 10:
                    // The cast assumes every type-10 item is a DiskFolder.
                    DiskFolder diskFolder = (DiskFolder) item;
                    helper.setText(R.id.name, diskFolder.getName());
                    helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the subfolder within the same class and uses its name as the
                            // new title.
                            start(newInstance(diskFolder.getFolderid(), clsid, diskFolder.getName()));
                        }
                    });
                    SwipeMenuView sw = helper.getView(R.id.sw);
                    // Swipe menus are turned off for folders and files alike.
                    sw.setSwipeEnable(false);
                    sw.setLeftSwipe(false);
                    break;
                case 11:
                    DiskFile diskFile = (DiskFile) item;
                    helper.setText(R.id.name, diskFile.getTitle());
                    // The update time is parsed to milliseconds and formatted back, so it is shown
                    // in the default format of TimeUtils, not as the raw string.
                    helper.setText(R.id.desc, TimeUtils.millis2String(TimeUtils.string2Millis(diskFile.getUpdatetime())));
                    helper.setImageResource(R.id.cover, CommonUtils.getDrawableByExtension(diskFile.getExtension()));
                    SwipeMenuView fileSw = helper.getView(R.id.sw);
                    fileSw.setLeftSwipe(false);
                    fileSw.setSwipeEnable(false);
                    helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Lowercasing makes "PDF" and "pdf" match the same case. Documents,
                            // images, mp3 and mp4 each use their own preview helper, and any other
                            // extension only shows an error toast.
                            switch (diskFile.getExtension().toLowerCase()) {
                                case "doc":
                                case "docx":
                                case "ppt":
                                case "pptx":
                                case "pdf":
                                    // The numeric resource id is turned into a string by
                                    // concatenating it with "".
                                    ResItemClickHelper.getPreviewResourceUrl(getActivity(), diskFile.getResid() + "", diskFile.getTitle());
                                    break;
                                case "jpeg":
                                case "png":
                                case "jpg":
                                    ResItemClickHelper.getPreviewImgUrl(getActivity(), diskFile.getResid() + "", diskFile.getTitle());
                                    break;
                                case "mp3":
                                    ResItemClickHelper.getPreviewMP3Url(getActivity(), diskFile.getResid() + "", diskFile.getTitle());
                                    break;
                                case "mp4":
                                    ResItemClickHelper.getPreviewVideoUrl(getActivity(), diskFile.getResid() + "", diskFile.getTitle());
                                    break;
                                default:
                                    ToastUtils.showShort(R.string.res_read_error);
                                    break;

                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Throws ClassCastException if the host activity does not implement ICloudDiskDetailParent.
     */
    private ICloudDiskDetailParent getParent() {
        return (ICloudDiskDetailParent) getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 110 is handled. Missing extras read as -1,
        // which matches no real folder id.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int folderid = data.getIntExtra("folderid", -1);
                int targetfolderid = data.getIntExtra("targetfolderid", -1);
                // If the affected folder is this one, this fragment reloads. The target folder id
                // is always passed to the parent, which can refresh the fragment showing it.
                if (this.folderid == folderid) {
                    autoRefresh();
                }
                getParent().refreshByFolderId(targetfolderid);
            }
        }
    }
}
