/*
 * Lists the user's favorited files of one type, fetched page by page from the favorites endpoint,
 * and lets the user tick files into a selection list supplied by the host activity. The type
 * string arrives in the arguments, is read in onLazyInitView and is sent with every request;
 * through getChooseList it also picks which of the activity's two selection lists the check boxes
 * edit. Each tick or untick updates that list and then calls onFileChoose on the activity. Tapping
 * a row opens a preview chosen by file extension, and tapping the header pops this fragment.
 */
package net.sytavex.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.List;

import net.sytavex.mine.R;
import net.sytavex.mine.activity.IChooseFileChild;
import net.sytavex.mine.activity.IChooseFileParent;
import net.sytavex.mine.api.MineApiConstant;
import net.sytavex.mine.bean.FavoriteFile;
import net.sytavex.mine.manager.ResItemClickHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏文件列表
 */
public class FavoriteFileListFragment extends BaseSupportRecyclerViewFragment<FavoriteFile> implements IChooseFileChild {

    /**
     * Null until onLazyInitView runs; getFavorite sends it and getChooseList switches on it, and a
     * switch on a null String throws NullPointerException, so both rely on that call having
     * happened first.
     */
    private String type;

    /**
     * The type is kept in the arguments Bundle, which Android restores when the fragment is
     * recreated. The return type is IChooseFileChild, so a caller that wants to start it as a
     * fragment has to cast it.
     */
    public static IChooseFileChild newInstance(String type) {
        FavoriteFileListFragment fragment = new FavoriteFileListFragment();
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


    /**
     * "30" maps to the activity's lesson list and "80" to its resource-id list; any other type
     * gives null, which the binding code treats as nothing ticked and the click handler ignores.
     */
    private List<Integer> getChooseList() {
        switch (type) {
            case "30":
                return getParent().getChooseLessonList();
            case "80":
                return getParent().getChooseResIdList();
        }
        return null;
    }

    @Override
    protected BaseQuickAdapter getAdapter(List<FavoriteFile> itemList) {
        return new BaseQuickAdapter<FavoriteFile, BaseViewHolder>(
                R.layout.mi_item_myfile, itemList) {
            @Override
            protected void convert(BaseViewHolder helper, FavoriteFile item) {
                helper.setText(R.id.tv_name, item.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showShort("lessonFile");
                    }
                });

                CheckBox lessonCb = (CheckBox) helper.getView(R.id.cb_select);

                helper.setImageResource(R.id.iv_logo, CommonUtils.getDrawableByExtension(item.getExtension()));
                helper.setText(R.id.tv_time, TimeUtils.millis2String(TimeUtils.string2Millis(item.getCreatetime())));
                // The check state is set on every bind because rows are recycled; without it a
                // reused row would keep the previous file's tick.
                List<Integer> chooseList = getChooseList();
                lessonCb.setChecked(chooseList == null ? false : chooseList.contains(item.getResid()));
                lessonCb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // CompoundButton toggles itself before calling the click listener, so
                        // isChecked already reports the new state here.
                        CheckBox checkBox = (CheckBox) view;
                        List<Integer> chooseList = getChooseList();
                        if (checkBox.isChecked()) {
                            if (chooseList != null) {
                                chooseList.add(item.getResid());
                            }
                        } else {
                            if (chooseList != null) {
                                // The Integer cast makes this List.remove(Object), so a resid of 5
                                // removes the value 5 rather than the entry at index 5.
                                chooseList.remove((Integer) item.getResid());
                            }
                        }
                        // getParent casts getActivity, which is null once the fragment is
                        // detached, so the callback is guarded.
                        IChooseFileParent parent = getParent();
                        if (parent != null) {
                            parent.onFileChoose();
                        }
                    }
                });
                helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The extension is lowercased first, so "PDF" and "pdf" both reach the
                        // document preview; images, documents, mp3 and mp4 each get their own
                        // preview call, and any other extension only shows a read-error toast. The
                        // resid is passed as a String.
                        switch (item.getExtension().toLowerCase()) {
                            case "jpg":
                            case "png":
                            case "jpeg":
                                ResItemClickHelper.getPreviewImgUrl(getActivity(), "" + item.getResid(), item.getTitle());
                                break;
                            case "doc":
                            case "docx":
                            case "pdf":
                            case "ppt":
                            case "pptx":
                                ResItemClickHelper.getPreviewResourceUrl(getActivity(), "" + item.getResid(), item.getTitle());
                                break;
                            case "mp3":
                                ResItemClickHelper.getPreviewMP3Url(getActivity(), "" + item.getResid(), item.getTitle());
                                break;
                            case "mp4":
                                ResItemClickHelper.getPreviewVideoUrl(getActivity(), "" + item.getResid(), item.getTitle());
                                break;
                            default:
                                ToastUtils.showShort(R.string.res_read_error);
                                break;
                        }
                    }
                });
            }

        };
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // No item decoration object is supplied for this list.
        return null;
    }

    @Override
    protected void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout) {
        getData();
    }


    @Override
    protected void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout, int page) {
        getData();
    }

    @Override
    protected View getHeaderView() {
        // Inflated with the application context and no parent; a tap calls Fragmentation's pop,
        // which removes this fragment from the stack and returns to the screen that started it.
        View headerView = View.inflate(BaseApplication.getAppContext(), R.layout.mi_header_back, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        return headerView;
    }

    private void getData() {
        getFavorite();
    }

    /**
     * The body carries both type and start, and the type sent is the same string that selects the
     * check-box list in getChooseList.
     */
    private void getFavorite() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("start", getStart());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultSubscriber<BaseResponse<List<FavoriteFile>>> observer = new DefaultSubscriber<BaseResponse<List<FavoriteFile>>>(getActivity(), false) {
            @Override
            protected void onSafeNext(BaseResponse<List<FavoriteFile>> listBaseResponse) {
                List<FavoriteFile> data = listBaseResponse.getData();
                // The page's data and total go to updateList with the same flag value used by the
                // plain file list.
                updateList(data, listBaseResponse.getTotal(), false);
            }
        };
        addDisposableObserver(observer);
        Rx2AndroidNetworking.post(MineApiConstant.FAVORITE_LIST)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<FavoriteFile>>>() {

                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    @Override
    public IChooseFileParent getParent() {
        return (IChooseFileParent) getActivity();
    }
}
