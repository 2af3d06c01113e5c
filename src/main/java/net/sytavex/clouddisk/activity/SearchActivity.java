/*
 * Searches the files and folders of one class by keyword and shows the results in a paged list
 * that cannot be pulled to refresh. Each search or load-more sends the keyword, the paging start,
 * folder 0, the class id and sort type "10" to the class file list endpoint. The reply's folders
 * and files are merged, folders first, and handed with the total count to updateList. Folders show
 * as plain rows, and files as rows whose click opens a previewer chosen by file extension.
 */
package net.sytavex.clouddisk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseSearchActivity;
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

import net.sytavex.clouddisk.R;
import net.sytavex.clouddisk.api.CloudDiskApiConstant;
import net.sytavex.clouddisk.bean.CloudDiskFile;
import net.sytavex.clouddisk.bean.CloudDiskFileWithFolder;
import net.sytavex.clouddisk.bean.DiskFile;
import net.sytavex.clouddisk.bean.DiskFolder;
import net.sytavex.clouddisk.manager.ResItemClickHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseSearchActivity {
    private String keyword;
    private int clsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // clsid is read after super.onCreate; a missing extra keeps the field's current value, 0.
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        clsid = intent.getIntExtra("clsid", clsid);
    }

    @Override
    protected void search(String keyword) {
        // The keyword is stored so load-more and re-login requests repeat the same search.
        this.keyword = keyword;
        //显示加载框
        showLoading();
        getData();
    }

    @Override
    protected BaseQuickAdapter getAdapter(List itemList) {
        return new MultiItemQuickAdapter(itemList);
    }

    @Override
    protected boolean canRefresh() {
        // Pull-to-refresh is turned off, which is why refresh has no body.
        return false;
    }

    @Override
    protected void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout) {

    }

    @Override
    protected void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout, int page) {
        // Loading more repeats the request; the offset sent comes from getStart.
        getData();
    }

    @Override
    protected void reLoginSuccess() {
        super.reLoginSuccess();
        // After a new login the current search is run again with the loading dialog shown.
        showLoading();
        getData();
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keyword", keyword);
            jsonObject.put("start", getStart());
            // Folder id and sort type are fixed here; the search never uses the folder the user
            // came from.
            jsonObject.put("folderid", 0);
            jsonObject.put("clsid", clsid);
            jsonObject.put("sorttype", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultSubscriber<BaseResponse<CloudDiskFileWithFolder>> observer = new DefaultSubscriber<BaseResponse<CloudDiskFileWithFolder>>(this, false) {
            @Override
            protected void onSafeNext(BaseResponse<CloudDiskFileWithFolder> response) {
                List<CloudDiskFile> data = new ArrayList<>();
                CloudDiskFileWithFolder cloudDiskFileWithFolder = response.getData();
                // Folders come before files in the merged list; either part may be null and is
                // then skipped.
                List<DiskFolder> folder = cloudDiskFileWithFolder.getFolder();
                List<DiskFile> file = cloudDiskFileWithFolder.getData();
                if (folder != null) {
                    data.addAll(folder);
                }
                if (file != null) {
                    data.addAll(file);
                }

                updateList(data, response.getTotal());
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
                // On failure the refresh and load-more indicators are stopped so the list leaves
                // its loading state.
                finishAllRefreshState();
            }
        };
        // The observer is registered before subscribing so the base activity tracks it.
        addDisposableObserver(observer);
        Rx2AndroidNetworking.post(CloudDiskApiConstant.CLASS_FILE_LIST)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<CloudDiskFileWithFolder>>() {
                })
                .compose(RxSchedulers.<BaseResponse<CloudDiskFileWithFolder>>io_main())
                .subscribe(observer);
    }


    private class MultiItemQuickAdapter extends BaseMultiItemQuickAdapter<CloudDiskFile, BaseViewHolder> {

        public MultiItemQuickAdapter(List<CloudDiskFile> data) {
            super(data);
            // View types 10, 11 and 12 pick the folder, file and unknown layouts, each
            // CloudDiskFile supplying its own type.
            addItemType(10, R.layout.cl_item_folder);
            addItemType(11, R.layout.cl_item_file);
            addItemType(12, R.layout.cl_item_unknow);
        }

        @Override
        protected void convert(BaseViewHolder helper, CloudDiskFile item) {
            // Type 12 rows get no binding, so they show the bare unknown layout.
            switch (helper.getItemViewType()) {
                case 10:
                    // The cast relies on type 10 items being DiskFolder instances.
                    final DiskFolder diskFolder = (DiskFolder) item;
                    helper.setText(R.id.name, diskFolder.getName());
                    SwipeMenuView sw = helper.getView(R.id.sw);
                    // Swipe menus are switched off in search results for both folder and file
                    // rows.
                    sw.setSwipeEnable(false);
                    sw.setLeftSwipe(false);
                    break;
                case 11:
                    final DiskFile diskFile = (DiskFile) item;
                    helper.setText(R.id.name, diskFile.getTitle());
                    // The update time text is parsed to milliseconds and formatted again in
                    // TimeUtils' default pattern.
                    helper.setText(R.id.desc, TimeUtils.millis2String(TimeUtils.string2Millis(diskFile.getUpdatetime())));
                    helper.setImageResource(R.id.cover, CommonUtils.getDrawableByExtension(diskFile.getExtension()));
                    SwipeMenuView fileSw = helper.getView(R.id.sw);
                    fileSw.setSwipeEnable(false);
                    fileSw.setLeftSwipe(false);
                    helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Extension matching ignores case: doc, docx, pdf, ppt and pptx open
                            // the document previewer, jpg, png and jpeg the image one, mp4 the
                            // video one with the class id, mp3 the audio one, and anything else
                            // shows a read-error toast.
                            switch (diskFile.getExtension().toLowerCase()) {
                                //文档
                                case "doc":
                                case "docx":
                                case "pdf":
                                case "ppt":
                                case "pptx":
                                    // Resource ids are passed as strings here, while video takes
                                    // the int id plus the class id.
                                    ResItemClickHelper.getPreviewResourceUrl(SearchActivity.this, diskFile.getResid() + "", diskFile.getTitle());
                                    break;
                                //图片
                                case "jpg":
                                case "png":
                                case "jpeg":
                                    ResItemClickHelper.getPreviewImgUrl(SearchActivity.this, diskFile.getResid() + "", diskFile.getTitle());
                                    break;
                                //视频
                                case "mp4":
                                    ResItemClickHelper.getStuCloudDiskPreviewVideoUrl(SearchActivity.this, clsid, diskFile.getResid(), diskFile.getTitle());
                                    break;
                                //音频
                                case "mp3":
                                    ResItemClickHelper.getPreviewMP3Url(SearchActivity.this, diskFile.getResid() + "", diskFile.getTitle());
                                    break;
                                default:
                                    ToastUtils.showShort(R.string.res_read_error);
                            }
                        }
                    });
                    break;
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Closing fades out, the same transition the folder-creation screen uses.
        overridePendingTransition(R.anim.fade_in_medium, R.anim.fade_out_medium);
    }
}
