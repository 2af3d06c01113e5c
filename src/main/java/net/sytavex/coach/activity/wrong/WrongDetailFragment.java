/*
 * Shows the questions of one homework as a list, each row with its number, a question image and a
 * collection toggle. The homework id arrives through the fragment arguments, is read in initMsv,
 * and is sent as "htid" in both requests. A refresh posts to the homework-template endpoint,
 * replaces the whole list with the returned questions, sets the title and ends paging at once.
 * Tapping a row's collection area posts the opposite status, and only a response code of 1 flips
 * the item locally and redraws the list.
 */
package net.sytavex.coach.activity.wrong;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.img.ImageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.classic.common.MultipleStatusView;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseRecyclerViewFragment;
import com.luojilab.component.basiclib.baseUI.adapter.RecycleViewDivider;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.coach.R;
import net.sytavex.coach.api.ApiConstant;
import net.sytavex.coach.bean.WrapWrongDetailBean;
import net.sytavex.coach.bean.WrongDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

public class WrongDetailFragment extends BaseRecyclerViewFragment<WrongDetailBean> {

    AppCompatTextView tvWorkTitle;
    /**
     * Holds the id read from the arguments in initMsv; both requests send it as "htid".
     */
    private String mHtid = "";

    public static Fragment newInstance(String htid) {
        Fragment fragment = new WrongDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WrongDetailActivity.EXTRA_HTID, htid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wrong_detail;
    }

    @Override
    protected void initMsv(MultipleStatusView contentMSV) {
        super.initMsv(contentMSV);
        // Precondition: the fragment must be built through newInstance, because the arguments
        // bundle is read here without a null check.
        mHtid = getArguments().getString(WrongDetailActivity.EXTRA_HTID);
        // The title view is looked up here, so the title set in getHomeWorkTemplate relies on
        // initMsv having run first.
        tvWorkTitle = getContentView().findViewById(R.id.tv_wrong_title);
    }

    @Override
    protected BaseQuickAdapter getAdapter(List<WrongDetailBean> list) {
        return new BaseQuickAdapter<WrongDetailBean, BaseViewHolder>(R.layout.rv_wrong_detail_item_view, list) {
            @Override
            protected void convert(BaseViewHolder helper, WrongDetailBean item) {
                helper.setText(R.id.tv_position, item.getQuestionnum());
                ImageLoadUtils.displayFitImg((ImageView) helper.getView(R.id.iv_crop), item.getQuestionurl());
                // Status "10" shows the add icon and any other value shows the added icon;
                // setCollect flips an item between "10" and "20".
                if ("10".equals(item.getStatus())) {
                    helper.setImageResource(R.id.iv_collection, R.drawable.icon_collect_add);
                } else {
                    helper.setImageResource(R.id.iv_collection, R.drawable.icon_collect_added);
                }

                // Rows are recycled, so both listeners are rebound on every convert and capture
                // the item of the current binding.
                helper.getView(R.id.ll_collection).setOnClickListener(v -> setCollect(item));
                // 跳转到图片展示
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The gallery gets a one-image list with start index 0, so only this
                        // question's image is shown.
                        List<ImageBean> imgs = new ArrayList<>();
                        imgs.add(new ImageBean(item.getQuestionurl()));
                        Navigate.Companion.gotoImageGalleryActivity(0, imgs);
                    }
                });
            }
        };
    }

    @Override
    protected void refresh(BaseQuickAdapter adapter, RefreshLayout refreshLayout) {
        getHomeWorkTemplate();
    }

    @Override
    protected void loadMore(BaseQuickAdapter adapter, RefreshLayout refreshLayout, int startId) {

    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 0, 0, 0,
                getResources().getColor(com.luojilab.component.basiclib.R.color.line_color));
    }

    /**
     * Posts {"htid": mHtid} and, on success, shows every returned question at once and sets the
     * homework title.
     */
    private void getHomeWorkTemplate() {
        DefaultSubscriber<BaseResponse<WrapWrongDetailBean>> defaultSubscriber = new DefaultSubscriber<BaseResponse<WrapWrongDetailBean>>(
                requireActivity(), true) {
            @Override
            protected void onSafeNext(BaseResponse<WrapWrongDetailBean> response) {
                List<WrongDetailBean> list = response.getData().getQuestion();
                updateList(list, true);
                tvWorkTitle.setText(response.getData().getTitle());
                // The whole list arrives in one response, so the footer is switched to no more
                // data right after each refresh.
                finishLoadMoreNoMoreData();
            }

            @Override
            protected void _onError(WrapperException e) {
                super._onError(e);
            }
        };
        addDisposableObserver(defaultSubscriber);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("htid", mHtid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_GETHOMEWORKTEMPLATE)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<WrapWrongDetailBean>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(defaultSubscriber);
    }

    /**
     * Sends the target status, not the current one, together with the question id, homework id and
     * question number; the item itself changes only after the server confirms.
     */
    private void setCollect(WrongDetailBean item) {
        DefaultSubscriber<BaseResponse<BaseResponse>> defaultSubscriber = new DefaultSubscriber<BaseResponse<BaseResponse>>(
                requireActivity(), true) {
            @Override
            protected void onSafeNext(BaseResponse<BaseResponse> response) {
                // Any code other than 1 leaves the status unchanged, so the icon keeps showing the
                // old state.
                if (response.getCode() == 1) { // 操作成功，切换收藏状态
                    item.setStatus("10".equals(item.getStatus()) ? "20" : "10");
                    notifyDataSetChanged();
                }
                // The server message is toasted for success and failure alike.
                ToastUtils.showShort(response.getMsg());
            }

            @Override
            protected void _onError(WrapperException e) {
                super._onError(e);
            }
        };
        addDisposableObserver(defaultSubscriber);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("qtid", item.getQtid());
            jsonObject.put("htid", mHtid);
            jsonObject.put("num", item.getQuestionnum());
            // Example: an item at "10" sends "20"; an item at "20", or at any other value, sends
            // "10".
            jsonObject.put("status", "10".equals(item.getStatus()) ? "20" : "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_WRONGQUESTION)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<BaseResponse>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(defaultSubscriber);
    }
}
