/*
 * Shows one wrong-answer record fetched from the server by its id, and lets the student mark it
 * mastered or not and choose an error reason. On first lazy load, lazyLoad reads the ids from the
 * arguments, binds the views and starts getData. Its reply fills mWrongInfoBean, which the
 * crop-image tap, updateGrasp and setWronggrasp read afterward. The reason tags are built only
 * after that reply, with mSelectList seeded from the stored reason. Tag taps edit mSelectList and
 * restyle the confirm button, which posts the current selection; the grasp buttons post a new
 * value and restyle only after the server accepts it.
 */
package net.sytavex.coach.activity.wronglist;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.img.ImageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.LazyFragment;
import com.luojilab.component.basiclib.baserx.BaseNetResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.coach.R;
import net.sytavex.coach.bean.WrongInfoBean;
import net.sytavex.coach.bean.WrongInfoListBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily loaded page for one record; the view fields stay null until lazyLoad binds them, so no
 * method below may run before it.
 */
public class WrongListDetailFragment extends LazyFragment implements View.OnClickListener {
    private int sid;
    private int qid;
    /**
     * Record id sent as "id" in the body of every request this fragment makes.
     */
    private int id;
    private RecyclerView rvPic;
    private AppCompatImageView ivCrop;
    private AppCompatTextView tvGraspNo, tvGraspYes;
    private AppCompatTextView tvPosition;
    private TagFlowLayout mTagFlowLayout;
    private TagAdapter tagAdapter;
    private WrongInfoBean mWrongInfoBean;
    /**
     * The fixed reason labels; index i matches tag position i in mTagFlowLayout.
     */
    private List<String> mList;
    /**
     * Currently chosen reasons; the tag click handler clears before adding, so taps leave at most
     * one entry.
     */
    private List<String> mSelectList;
    private TextView timeTv;
    private TextView titleTv, titleNumberTv, tv_subject;
    private BaseQuickAdapter<WrongInfoListBean, BaseViewHolder> imageAdapter;
    private Button btnOk;
    // Circled digits shown for the sub-question number (1-based)
    private String[] serialNum = {"①", "②", "③", "④", "⑤"};

    /**
     * Argument keys must match the ones lazyLoad reads back, or getInt returns 0 for the missing
     * key.
     */
    public static WrongListDetailFragment newInstance(int sid, int qid, int id) {
        WrongListDetailFragment fragment = new WrongListDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SID", sid);
        bundle.putInt("EXTRA_QID", qid);
        bundle.putInt("EXTRA_ID", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wronglist_detail;
    }

    @Override
    protected void lazyLoad() {
        // Created before getData because the detail callback adds the stored reason to this list.
        mSelectList = new ArrayList<>();
        sid = getArguments().getInt("EXTRA_SID");
        qid = getArguments().getInt("EXTRA_QID");
        id = getArguments().getInt("EXTRA_ID");

        rvPic = getContentView().findViewById(R.id.rv_pic);
        ivCrop = getContentView().findViewById(R.id.iv_crop);
        tvGraspNo = getContentView().findViewById(R.id.tv_grasp_no);
        tvPosition = getContentView().findViewById(R.id.tv_position);
        tvGraspYes = getContentView().findViewById(R.id.tv_grasp_yes);
        titleTv = getContentView().findViewById(R.id.tv_title_name);
        titleNumberTv = getContentView().findViewById(R.id.tv_title_number);
        timeTv = getContentView().findViewById(R.id.tv_time);
        tv_subject = getContentView().findViewById(R.id.tv_subject);
        mTagFlowLayout = getContentView().findViewById(R.id.flow_layout);
        btnOk = getContentView().findViewById(R.id.btn_ok);
        // Routes the confirm button to this fragment's onClick, which posts the reason selection.
        btnOk.setOnClickListener(this);
        // The request is asynchronous, so the listeners below are attached before any data exists.
        getData();

        ivCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ImageBean> imgs = new ArrayList<>();
                // Before the detail reply arrives mWrongInfoBean is null, so a tap here does
                // nothing.
                if (mWrongInfoBean != null && mWrongInfoBean.getResource() != null) {
                    imgs.add(new ImageBean(mWrongInfoBean.getResource()));
                    // Opens the gallery on the first and only image in the list.
                    Navigate.Companion.gotoImageGalleryActivity(0, imgs);
                }
            }
        });

        tvGraspNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grasp value 0 pairs with the "no" button and 1 with the "yes" button, matching
                // the branches in updateGrasp.
                setWronggrasp(0);
            }
        });

        tvGraspYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWronggrasp(1);
            }
        });

    }


    /**
     * Called from the detail callback after mSelectList is seeded, so the first render already
     * shows the stored reason as checked.
     */
    private void initTagFlowLayout() {
        List<String> lists = new ArrayList<>();
        lists.add("粗心大意");
        lists.add("不理解题意");
        lists.add("知识点未掌握");
        lists.add("解题方法未掌握");
        lists.add("难度太大");
        mList = lists;
        tagAdapter = new TagAdapter<String>(lists) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(net.sytavex.coach.R.layout.error_reason_item,
                        mTagFlowLayout, false);
                tv.setText(s);
                // Selection is matched by string equality, so a stored reason that is not one of
                // the five labels checks no tag but still stays in mSelectList.
                if (mSelectList.contains(s)) {
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    tv.setBackgroundResource(R.drawable.error_reason_checked_bg);
                } else {
                    tv.setBackgroundResource(R.drawable.error_reason_normal_bg);
                    tv.setTextColor(Color.parseColor("#757575"));
                }
                return tv;
            }
        };

        /**
         *  tagFlowLayout单击监听.
         */
        mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Example: with ["A"] selected, tapping A empties the list and greys the button;
                // tapping B clears, gives ["B"] and highlights the button.
                if (mSelectList.contains(mList.get(position))) {
                    mSelectList.remove(mList.get(position));
                    confirmStyle(false);
                } else {
                    mSelectList.clear();
                    mSelectList.add(mList.get(position));
                    confirmStyle(true);
                }
                // Re-runs getView for every tag so each tag's colors follow the updated
                // mSelectList.
                tagAdapter.notifyDataChanged();
                // Returning true consumes the tap.
                return true;
            }
        });

        /**
         *  tagFlowLayout初始化.
         */
        mTagFlowLayout.setAdapter(tagAdapter);
    }

    /**
     * A null or empty list hides the strip; otherwise a new adapter is built on every call and
     * replaces any earlier one.
     */
    private void displayHomeworkImgs(List<WrongInfoListBean> images) {
        if (images != null && images.size() != 0) {
            rvPic.setVisibility(View.VISIBLE);
            imageAdapter = new BaseQuickAdapter<WrongInfoListBean, BaseViewHolder>(R.layout.wrong_detail_item_display_image, images) {
                @Override
                protected void convert(BaseViewHolder helper, WrongInfoListBean detail) {
                    ImageView image = helper.getView(net.sytavex.coach.R.id.image);
                    TextView tv_state = helper.getView(net.sytavex.coach.R.id.tv_state);
                    tv_state.setVisibility(View.VISIBLE);
                    // Only status 1 gets the work_y label and style; every other value, including
                    // 0, gets work_d.
                    if (detail.getStatus() == 1) {
                        tv_state.setText(getSafeString(R.string.work_y));
                        tv_state.setBackgroundResource(R.drawable.shape_work_state_yet);
                    } else {
                        tv_state.setText(getSafeString(R.string.work_d));
                        tv_state.setBackgroundResource(R.drawable.shape_work_state_no);
                    }
                    ImageLoadUtils.display(image, detail.getResource());
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no audit data the tap opens the plain image in the gallery;
                            // otherwise the preview screen gets the audit data instead.
                            if (TextUtils.isEmpty(detail.getAudit_data())) {
                                List<ImageBean> imgs = new ArrayList<>();
                                imgs.add(new ImageBean(detail.getResource()));
                                Navigate.Companion.gotoImageGalleryActivity(0, imgs);
                            } else {
                                Navigate.Companion.gotoPreviewWorkActivity(detail.getAudit_data());
                            }
                        }
                    });

                }
            };
            rvPic.setAdapter(imageAdapter);
            // Images scroll horizontally in a single row.
            rvPic.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            rvPic.setVisibility(View.GONE);
        }
    }


    /**
     * Posts {"id": id}, parses the reply as BaseNetResponse<WrongInfoBean> and fills every part of
     * the page from it.
     */
    private void getData() {
        DefaultSubscriber<BaseNetResponse<WrongInfoBean>> observer = new DefaultSubscriber<BaseNetResponse<WrongInfoBean>>(requireActivity(), true) {
            @Override
            protected void onSafeNext(BaseNetResponse<WrongInfoBean> response) {
                // The callback reads fields of this bean without a null check, so it relies on the
                // reply carrying data.
                mWrongInfoBean = response.getData();
                ImageLoadUtils.displayFitImg(ivCrop, mWrongInfoBean.getResource());
                displayHomeworkImgs(mWrongInfoBean.getAnswerInfos());
                tvPosition.setText(String.valueOf(mWrongInfoBean.getQuestion_number()));
                // The cast requires the host activity to be WrongListDetailActivity.
                WrongListDetailActivity activity = (WrongListDetailActivity) getActivity();
                // getNumber must lie in 1..5 to index serialNum; for example number 2 gives "②",
                // and 6 or 0 throws ArrayIndexOutOfBoundsException.
                String childNumber = serialNum[mWrongInfoBean.getNumber()-1];
                int questionNum = mWrongInfoBean.getQuestion_number();
                // Example: title "Unit 3", number 2 and question 7 give "Unit 3-②-第7题"; the same
                // text goes to the activity title and titleTv.
                activity.setTitle(mWrongInfoBean.getTitle() + "-" + childNumber + "-第"+questionNum+"题");
                titleTv.setText(mWrongInfoBean.getTitle() + "-" + childNumber + "-第"+questionNum+"题");
                titleNumberTv.setText(mWrongInfoBean.getCode());
                timeTv.setText(mWrongInfoBean.getCreate_time());
                // Styles the grasp buttons from the server's grasp value.
                updateGrasp();
                setSubjectBg(mWrongInfoBean.getSubject_name());
                if (mWrongInfoBean.getReason() != null) {
                    mSelectList.add(mWrongInfoBean.getReason());
                }
                // The confirm button starts in the checked style whether or not a reason was
                // stored.
                confirmStyle(true);
                // Tags are built only now, so tag clicks before the reply are impossible.
                initTagFlowLayout();
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);

            }
        };
        // Registered with the base fragment before subscribing; the grasp and reason requests
        // follow the same order.
        addDisposableObserver(observer);
        JSONObject jsonObject = new JSONObject();
        // If put fails the exception is only logged, and the request is still posted with whatever
        // the body holds.
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Composed with RxSchedulers.io_net_main before subscribing; the callbacks above touch
        // views directly.
        Rx2AndroidNetworking.post("https://schoolapi.example/app/student/wrong/detail")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseNetResponse<WrongInfoBean>>() {
                })
                .compose(RxSchedulers.io_net_main())
                .subscribe(observer);
    }

    /**
     * Three states: for 0 or 1 the matching button is solid, white and disabled so it cannot be
     * sent again, and the other is outlined and enabled; any other value leaves both outlined and
     * enabled.
     */
    private void updateGrasp() {
        if (mWrongInfoBean.getGrasp() == 0) {
            tvGraspNo.setBackgroundResource(R.drawable.btn_red_solid_shape);
            tvGraspNo.setTextColor(Color.parseColor("#FFFFFF"));
            tvGraspNo.setEnabled(false);
            tvGraspYes.setBackgroundResource(R.drawable.btn_green_stroke_shape);
            tvGraspYes.setTextColor(Color.parseColor("#B4B4B4"));
            tvGraspYes.setEnabled(true);
        } else if (mWrongInfoBean.getGrasp() == 1) {
            tvGraspNo.setBackgroundResource(R.drawable.btn_red_stroke_shape);
            tvGraspNo.setTextColor(Color.parseColor("#B4B4B4"));
            tvGraspNo.setEnabled(true);
            tvGraspYes.setBackgroundResource(R.drawable.btn_green_solid_shape);
            tvGraspYes.setTextColor(Color.parseColor("#FFFFFF"));
            tvGraspYes.setEnabled(false);
        } else {
            tvGraspNo.setBackgroundResource(R.drawable.btn_red_stroke_shape);
            tvGraspNo.setTextColor(Color.parseColor("#B4B4B4"));
            tvGraspNo.setEnabled(true);
            tvGraspYes.setBackgroundResource(R.drawable.btn_green_stroke_shape);
            tvGraspYes.setTextColor(Color.parseColor("#B4B4B4"));
            tvGraspYes.setEnabled(true);
        }
    }

    /**
     * Posts {"id": id, "grasp": grasp}; the local bean and the buttons change only in onSafeNext,
     * so a failed request leaves the page as it was.
     */
    private void setWronggrasp(int grasp) {
        DefaultSubscriber<BaseNetResponse> observer = new DefaultSubscriber<BaseNetResponse>(requireActivity(), true) {
            @Override
            protected void onSafeNext(BaseNetResponse response) {
                // Updates the cached bean first because updateGrasp reads its grasp value.
                mWrongInfoBean.setGrasp(grasp);
                updateGrasp();
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(observer);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("grasp", grasp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Rx2AndroidNetworking.post("https://schoolapi.example/app/student/wrong/grasp")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseNetResponse>() {
                })
                .compose(RxSchedulers.io_net_main())
                .subscribe(observer);
    }

    /**
     * Sends the selection as a JSON array, for example {"id": 5, "reason": ["X"]}, or an empty
     * array after the last tag was deselected; on success it only shows a toast and changes no
     * local state.
     */
    private void updateWrongReason() {
        DefaultSubscriber<BaseNetResponse> observer = new DefaultSubscriber<BaseNetResponse>(requireActivity(), true) {
            @Override
            protected void onSafeNext(BaseNetResponse response) {
                ToastUtils.showShort(R.string.modify_success);
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(observer);
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            // Copies mSelectList in order; for now it holds at most one entry.
            for (int i = 0; i < mSelectList.size(); i++) {
                jsonArray.put(mSelectList.get(i));
            }
            jsonObject.put("id", id);
            jsonObject.put("reason", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Rx2AndroidNetworking.post("https://schoolapi.example/app/student/wrong/reason")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseNetResponse>() {
                })
                .compose(RxSchedulers.io_net_main())
                .subscribe(observer);
    }

    @Override
    public void onClick(View v) {
        // Only btn_ok is registered with this listener; other views use their own anonymous
        // listeners.
        if (v.getId() == R.id.btn_ok) {
            updateWrongReason();
        }
    }


    /**
     * true gives the checked drawable with white text, false the default drawable with grey text;
     * it uses mContext from the base fragment.
     */
    private void confirmStyle(boolean isCheck) {
        if (isCheck) {
            // getDrawable(int) on Context is available from API 21.
            btnOk.setBackground(mContext.getDrawable(R.drawable.btn_wrong_detail_check_ok));
            btnOk.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            btnOk.setBackground(mContext.getDrawable(R.drawable.btn_wrong_detail_ok));
            btnOk.setTextColor(Color.parseColor("#5D656E"));
        }

    }

    /**
     * A null subject leaves the text and colors as the layout set them; names that no case matches
     * fall to default, which uses the same pair of colors as the second case.
     */
    private void setSubjectBg(String subject) {
        // The cast runs before the null check and requires the view's background in the layout to
        // be a GradientDrawable.
        GradientDrawable background = (GradientDrawable) tv_subject.getBackground();
        if (subject != null) {
            tv_subject.setText(subject);
            // Switching on a String compares with equals, so each case must match the server's
            // subject name exactly.
            switch (subject) {
                case "语文":
                    background.setColor(Color.parseColor("#e9eeff"));
                    tv_subject.setTextColor(Color.parseColor("#7f99fa"));
                    break;
                case "数学":
                    background.setColor(Color.parseColor("#e7f5ff"));
                    tv_subject.setTextColor(Color.parseColor("#37b9ff"));
                    break;
                case "英语":
                    background.setColor(Color.parseColor("#fff1e7"));
                    tv_subject.setTextColor(Color.parseColor("#ff831a"));
                    break;
                case "物理":
                    background.setColor(Color.parseColor("#f4ffe4"));
                    tv_subject.setTextColor(Color.parseColor("#8dc935"));
                    break;
                case "化学":
                    background.setColor(Color.parseColor("#fff8e1"));
                    tv_subject.setTextColor(Color.parseColor("#ebc900"));
                    break;
                case "生物":
                    background.setColor(Color.parseColor("#E0FFF7"));
                    tv_subject.setTextColor(Color.parseColor("#07D4A2"));
                    break;
                case "历史":
                    background.setColor(Color.parseColor("#ffe7e4"));
                    tv_subject.setTextColor(Color.parseColor("#f76854"));
                    break;
                case "地理":
                    background.setColor(Color.parseColor("#ffe5f0"));
                    tv_subject.setTextColor(Color.parseColor("#fd75b2"));
                    break;
                case "思想品德":
                    background.setColor(Color.parseColor("#ffedfd"));
                    tv_subject.setTextColor(Color.parseColor("#ed4fdb"));
                    break;
                default:
                    background.setColor(Color.parseColor("#e7f5ff"));
                    tv_subject.setTextColor(Color.parseColor("#37b9ff"));
                    break;
            }
        }
    }
}
