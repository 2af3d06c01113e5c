/*
 * Lists either resource files or lesson files, chosen by the type argument, and lets the user tick
 * them into selection lists supplied by the host activity. getData sends a paged POST to the
 * resource or the lesson endpoint according to type, copies the parsed items into a List<MyFile>
 * and passes it to updateList. One multi-type adapter draws both kinds with the same row layout,
 * choosing by item view type, and each tick edits the list returned by getChooseList before
 * calling onFileChoose. The header opens FavoriteFileListFragment with the same type, and that
 * screen takes its selection lists from the same activity.
 */
package net.sytavex.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseApplication;
import com.luojilab.component.basiclib.baseUI.BaseSupportRecyclerViewFragment;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.utils.util.CommonUtils;
import com.luojilab.component.basiclib.utils.util.TimeUtils;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import net.sytavex.mine.R;
import net.sytavex.mine.activity.IChooseFileChild;
import net.sytavex.mine.activity.IChooseFileParent;
import net.sytavex.mine.api.MineApiConstant;
import net.sytavex.mine.bean.LessonFile;
import net.sytavex.mine.bean.MyFile;
import net.sytavex.mine.bean.ResFile;
import net.sytavex.mine.manager.ResItemClickHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件列表
 */
public class FileListFragment extends BaseSupportRecyclerViewFragment<MyFile> implements IChooseFileChild{

    /**
     * Read from the arguments in onLazyInitView and null until then; getData and getChooseList
     * both switch on it, and a switch on a null String throws NullPointerException.
     */
    private String type;

    /**
     * The type is kept in the arguments Bundle, which Android restores when the fragment is
     * recreated, so it is not lost with the instance fields.
     */
    public static IChooseFileChild newInstance(String type) {
        FileListFragment fragment = new FileListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getIntentData();
    }

    private void getIntentData() {
        type = getArguments().getString("type");
    }

    @Override
    protected BaseQuickAdapter getAdapter(List<MyFile> itemList) {
        // Rows are drawn by the inner multi-type adapter, which handles both resource and lesson
        // items in one list.
        return new MultiItemQuickAdapter(itemList);
    }

    @Override
    protected void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout) {
      // Refresh and load-more send the same request; only the start value from the base class
      // tells a first page from a later one.
      getData();
    }

    @Override
    protected void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout, int page) {
        getData();
    }

    @Override
    public IChooseFileParent getParent() {
        // Casts the host activity, so a host that does not implement IChooseFileParent throws
        // ClassCastException, and a detached fragment yields null.
        return (IChooseFileParent) getActivity();
    }

    @Override
    protected View getHeaderView() {
        View headerView = View.inflate(BaseApplication.getAppContext(), R.layout.mi_header_favorite, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // newInstance returns IChooseFileChild, so the result is cast to ISupportFragment
                // for Fragmentation's start, which pushes the favorites list on top of this one
                // with the same type.
                start((ISupportFragment) FavoriteFileListFragment.newInstance(type));
            }
        });
        return headerView;
    }

    private void getData() {

        // "80" loads resources and "30" loads lessons; any other type sends no request at all.
        switch (type) {
            case "80":
                getRes();
                break;
            case "30":
                getLesson();
                break;
        }


    }


    /**
     * Requests one page of resource files, with only start in the body.
     */
    private void getRes() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", getStart());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultSubscriber<BaseResponse<List<ResFile>>> observer = new DefaultSubscriber<BaseResponse<List<ResFile>>>(getActivity(), false) {
            @Override
            protected void onSafeNext(BaseResponse<List<ResFile>> listBaseResponse) {
                List<ResFile> data = listBaseResponse.getData();
                // A List<ResFile> is not a List<MyFile> under Java generics, so the items are
                // copied in order into a new list of the base type before updateList.
                List<MyFile> list = new ArrayList<>();
                list.addAll(data);
                updateList(list, listBaseResponse.getTotal(), false);
            }
        };
        addDisposableObserver(observer);
        Rx2AndroidNetworking.post(MineApiConstant.RES_LIST)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<ResFile>>>() {

                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    /**
     * Same pattern as getRes, against the lesson endpoint and parsing LessonFile items.
     */
    private void getLesson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", getStart());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultSubscriber<BaseResponse<List<LessonFile>>> observer = new DefaultSubscriber<BaseResponse<List<LessonFile>>>(getActivity(), false) {
            @Override
            protected void onSafeNext(BaseResponse<List<LessonFile>> listBaseResponse) {
                List<LessonFile> data = listBaseResponse.getData();
                List<MyFile> list = new ArrayList<>();
                // Copied into a List<MyFile> for the same generics reason as in getRes.
                list.addAll(data);
                updateList(list, listBaseResponse.getTotal(), false);
            }
        };

        addDisposableObserver(observer);
        Rx2AndroidNetworking.post(MineApiConstant.LESSON_LIST)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<LessonFile>>>() {

                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }


    /**
     * Both view types use mi_item_myfile, so the view type only decides which subclass convert
     * casts to and which preview opens. convert treats view type 0 as ResFile and type 1 as
     * LessonFile; an item whose type does not match its class throws ClassCastException at the
     * cast.
     */
    private class MultiItemQuickAdapter extends BaseMultiItemQuickAdapter<MyFile, BaseViewHolder> {

        public MultiItemQuickAdapter(List<MyFile> data) {
            super(data);
            addItemType(1, R.layout.mi_item_myfile);
            addItemType(0, R.layout.mi_item_myfile);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyFile item) {
            switch (helper.getItemViewType()) {
                case 0:
                    ResFile resFile = (ResFile) item;
                    helper.setText(R.id.tv_name, resFile.getTitle());
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtils.showShort("resFile");
                        }
                    });
                    CheckBox resCb = (CheckBox) helper.getView(R.id.cb_select);
                    // The check state is reset on every bind because rows are recycled. This
                    // branch reads getChooseList without a null check, so it relies on type being
                    // "80", which holds because resource items are only loaded by getRes.
                    resCb.setChecked(getChooseList().contains(resFile.getResid()));
                    helper.getView(R.id.cb_select).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckBox checkBox = (CheckBox) view;
                            // CompoundButton toggles itself before calling the click listener, so
                            // isChecked already reports the new state.
                            if (checkBox.isChecked()) {
                                getChooseList().add(resFile.getResid());
                            } else {
                                // The Integer cast makes this List.remove(Object), so a resid of 5
                                // removes the value 5 rather than the entry at index 5.
                                getChooseList().remove((Integer) resFile.getResid());
                            }
                            getParent().onFileChoose();
                        }
                    });
                    // createtime is parsed to milliseconds and formatted back with the
                    // one-argument TimeUtils overload.
                    helper.setText(R.id.tv_time, TimeUtils.millis2String(TimeUtils.string2Millis(resFile.getCreatetime())));
                    helper.setImageResource(R.id.iv_logo, CommonUtils.getDrawableByExtension(resFile.getExtension()));
                    helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Every resource file opens through the document preview, whatever its
                            // extension, whereas the favorites list picks the preview by
                            // extension.
                            ResItemClickHelper.getPreviewResourceUrl(getActivity(), "" + resFile.getResid(), resFile.getTitle());
                        }
                    });
                    break;
                case 1:
                    LessonFile lessonFile = (LessonFile) item;
                    helper.setText(R.id.tv_name, lessonFile.getTitle());
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtils.showShort("lessonFile");
                        }
                    });

                    CheckBox lessonCb = (CheckBox) helper.getView(R.id.cb_select);
                    // Unlike the resource branch, a null list here counts as nothing ticked, and
                    // clicks then only notify the parent.
                    List<Integer> chooseList = getChooseList();
                    lessonCb.setChecked(chooseList==null ?false:chooseList.contains(lessonFile.getResid()));
                    lessonCb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckBox checkBox = (CheckBox) view;
                            List<Integer> chooseList = getChooseList();
                            if (checkBox.isChecked()) {
                                if (chooseList != null) {
                                    chooseList.add(lessonFile.getResid());
                                }
                            } else {
                                if (chooseList != null) {
                                    chooseList.remove((Integer) lessonFile.getResid());
                                }
                            }
                            // getParent is null once the fragment is detached, so the callback is
                            // guarded.
                            IChooseFileParent parent = getParent();
                            if (parent != null) {
                                parent.onFileChoose();
                            }
                        }
                    });
                    helper.setText(R.id.tv_time, TimeUtils.millis2String(TimeUtils.string2Millis(lessonFile.getCreatetime())));
                    helper.setImageResource(R.id.iv_logo, CommonUtils.getDrawableByExtension(((LessonFile) item).getExtension()));
                    helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Lesson files always open in the video preview, whatever their
                            // extension.
                            ResItemClickHelper.getPreviewVideoUrl(getActivity(), "" + lessonFile.getResid(), lessonFile.getTitle());
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Same mapping as in FavoriteFileListFragment: "30" gives the activity's lesson list, "80" its
     * resource-id list and any other type null. Adds and removes made by the check boxes go
     * straight into whichever list the activity returns.
     */
    private List<Integer> getChooseList(){
        switch (type) {
            case "30":
                return getParent().getChooseLessonList();
            case "80":
                return getParent().getChooseResIdList();
        }
        return null;
    }
}
