/*
 * Shows a paged list of the student's wrong-answer questions, which can be filtered by subject,
 * date range, mastery state and search text. Each filter control opens a popup whose callback
 * writes one of the fragment's filter fields and calls loadData(), and a WrongFilterParameterBean
 * posted on EventBus can set several filters at once. loadListData() turns those fields into a
 * JSON body for the current kPage and keeps every loaded row in mWrongListBean, so a tapped row
 * opens the detail screen with the whole loaded list and its position. Subject names and ids are
 * fetched as two parallel lists that feed both the subject popup and the combined filter popup.
 */
package net.sytavex.coach.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseRefreshFragment;
import com.luojilab.component.basiclib.baseUI.adapter.RecycleViewDivider;
import com.luojilab.component.basiclib.baseUI.adapter.RecycleviewViewHolder;
import com.luojilab.component.basiclib.baseView.BaseEmptyView;
import com.luojilab.component.basiclib.baserx.BaseNetResponse;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;
import com.luojilab.component.basiclib.utils.util.TimeUtil;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.activity.wronglist.WrongListDetailActivity;
import net.sytavex.coach.api.ApiConstant;
import net.sytavex.coach.bean.ItemSelectBean;
import net.sytavex.coach.bean.SubjectBean;
import net.sytavex.coach.bean.WrongFilterParameterBean;
import net.sytavex.coach.bean.WrongListBean;
import net.sytavex.coach.bean.WrongListBeans;
import net.sytavex.coach.bean.WrongParameter;
import net.sytavex.coach.options.PopupArrowOption;
import net.sytavex.coach.options.PopupCalenderViewOption;
import net.sytavex.coach.options.PopupSubjectViewOption;
import net.sytavex.coach.popupwindow.PopupInput;
import net.sytavex.coach.popupwindow.WrongFilterPop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WrongListFragment extends BaseRefreshFragment<WrongListBean> implements View.OnClickListener {

    /**
     * Circled digits for sub-question numbers. Row binding indexes this array with getNumber() -
     * 1, so the number must be between 1 and 5; for example, 1 gives ①.
     */
    private String[] serialNum = new String[]{"①", "②", "③", "④", "⑤"};
    /**
     * The date, mastery and subject filters use an empty string to mean "no filter". The two dates
     * are filled only when both ends of a range are picked.
     */
    private String mBeginTime = "";
    private String mEndTime = "";
    private String mGrasp = "";
    private String mSubject = "";
    private LinearLayout searchLin;
    private PopupInput popupEdit;
    private String searchInput;
    LinearLayout ll_subject;
    LinearLayout ll_calendarview;
    LinearLayout ll_master;
    AppCompatTextView tv_subject;
    AppCompatTextView tv_master;
    private PopupArrowOption arrowOption;
    PopupSubjectViewOption popupSubject;

    private List<String> strSubjects;
    private List<Integer> subjectIds;
    /**
     * The subject id sent as subject_id. It is 0 after an empty subject selection, which the
     * subject callback treats as all subjects.
     */
    private int selectId;

    /**
     * The real display size in pixels, captured once in initMsv and used to centre the search
     * popup in onClick.
     */
    private int width;
    private int height;

    private WrongFilterPop wrongFilterPop;
    private WrongFilterParameterBean wrongFilterParameterBean;
    /**
     * Rebuilt on every list request with the same filters as the request body, then handed to the
     * detail screen when a row is tapped.
     */
    private WrongParameter wrongParameter;

    /**
     * Every row loaded so far across pages, in order. It is replaced on page 1 and extended on
     * later pages.
     */
    private ArrayList<WrongListBean> mWrongListBean;

    //未掌握和已掌握的状态
    static final String UN_MASTER = "0";
    /**
     * Values sent as is_grasp. Together with the empty string, which means both states, they are
     * the only values the mastery popup sets.
     */
    static final String MASTER = "1";

    PopupCalenderViewOption popup;

    public static Fragment newInstance() {
        Fragment fragment = new WrongListFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_wrong_list;
    }

    @Override
    protected void initMsv(MultipleStatusView msv) {
        super.initMsv(msv);
        // A fresh filter bean is created here and later replaced whenever the EventBus handler
        // receives one.
        wrongFilterParameterBean = new WrongFilterParameterBean();
        msv.setEmptyView(new BaseEmptyView(getActivity()) {
            @Override
            protected String getDesc() {
                return getSafeString(R.string.no_wrong);
            }

            @Override
            protected int getIconResId() {
                return R.drawable.icon_work_empty;
            }
        });

        strSubjects = new ArrayList<>();
        subjectIds = new ArrayList<>();

        //获取屏幕的宽高
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so on a 1080x2340 display width and height
        // become 1080 and 2340.
        mContext.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        //注册搜索的popupwindow
        searchLin = getContentView().findViewById(R.id.ll_search);
        tv_subject = getContentView().findViewById(R.id.tv_subject);
        tv_master = getContentView().findViewById(R.id.tv_master);

        popupSubject = new PopupSubjectViewOption(requireContext());
        popupSubject.setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setPopupGravity(Gravity.BOTTOM);
        popupSubject.setFitSize(true);
        popupSubject.setOnItemClickListener(new PopupSubjectViewOption.OnItemClickListener() {
            @Override
            public void onItemClick(List<String> item) {
                // An empty selection means all subjects: mSubject is cleared and selectId goes back
                // to 0.
                if (item.isEmpty()) {
                    mSubject = "";
                    selectId = 0;
                    tv_subject.setText("全部");
                } else {
                    String setelctSub = item.get(0);
                    // strSubjects and subjectIds are parallel lists, so a name's index gives its
                    // id. For example, names [数学, 英语] with ids [12, 15] turn a pick of 英语 into
                    // index 1 and selectId 15. If the name is not found, the previous selectId is
                    // kept.
                    if (strSubjects.contains(setelctSub)) {
                        int selectIndex = strSubjects.indexOf(setelctSub);
                        selectId = subjectIds.get(selectIndex);
                    }
                    mSubject = item.get(0);
                    tv_subject.setText(mSubject);
                }
                loadData();
            }
        });

        ll_subject = getContentView().findViewById(R.id.ll_subject);
        ll_subject.setOnClickListener(v -> popupSubject.showPopupWindow());

        popup = new PopupCalenderViewOption(requireContext());
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setPopupGravity(Gravity.BOTTOM);
        //注册 日历的popupWindow
        popup.setFitSize(true);
        popup.setOnItemClickListener(new PopupCalenderViewOption.OnItemClickListener() {
            @Override
            public void onItemClick(long beginTime, long endTime) {
                // A zero at either end of the picked range clears both bounds, so no half-open
                // date range is ever sent.
                if (0 == beginTime) {
                    mBeginTime = "";
                    mEndTime = "";
                    loadData();
                } else {
                    if (endTime == 0) {
                        mBeginTime = "";
                        mEndTime = "";
                        loadData();
                    } else {
                        // Both bounds are formatted as year-month-day strings before being sent as
                        // start_time and end_time.
                        mBeginTime = TimeUtil.getStringByFormat(beginTime, TimeUtil.dateFormatYMD);
                        mEndTime = TimeUtil.getStringByFormat(endTime, TimeUtil.dateFormatYMD);
                        loadData();
                    }
                }
            }
        });
        ll_calendarview = getContentView().findViewById(R.id.ll_calendarview);
        ll_calendarview.setOnClickListener(v -> popup.showPopupWindow());

        arrowOption = new PopupArrowOption(requireContext());
        arrowOption.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        arrowOption.setFitSize(true);
        List<ItemSelectBean> itemList = new ArrayList<>();

        ItemSelectBean itemSelectBean1 = new ItemSelectBean();
        itemSelectBean1.setItemId("1");
        itemSelectBean1.setItemName("全部");
        itemList.add(itemSelectBean1);

        ItemSelectBean itemSelectBean2 = new ItemSelectBean();
        itemSelectBean2.setItemId("2");
        itemSelectBean2.setItemName("未掌握");
        itemList.add(itemSelectBean2);

        ItemSelectBean itemSelectBean3 = new ItemSelectBean();
        itemSelectBean3.setItemId("3");
        itemSelectBean3.setItemName("已掌握");
        itemList.add(itemSelectBean3);
        arrowOption.setItemList(itemList);

        arrowOption.setOnItemClickListener(new PopupArrowOption.OnItemClickListener() {
            @Override
            public void onItemClick(ItemSelectBean item, int pos) {
                // The mastery state is chosen by the item's label, not its id. The 未掌握 label maps
                // to UN_MASTER, 已掌握 maps to MASTER, and anything else, including 全部, clears the
                // filter.
                if ("未掌握".equals(item.getItemName())) {
                    mGrasp = UN_MASTER;
                } else if ("已掌握".equals(item.getItemName())) {
                    mGrasp = MASTER;
                } else {
                    mGrasp = "";
                }

                tv_master.setText(item.getItemName());
                loadData();
            }
        });
        //注册搜索的popupWindow
        searchLin.setOnClickListener(this);

        ll_master = getContentView().findViewById(R.id.ll_master);
        // The subject list is requested once here without showing anything, which prepares
        // wrongFilterPop for the first tap on ll_master.
        getSubjects(false);


        ll_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the subject request has not yet built the filter popup, the tap requests the
                // subjects again with show set to true, so the popup opens once they arrive.
                if (wrongFilterPop != null) {
                    wrongFilterPop.showPopupWindow();
                } else {
                    getSubjects(true);
                }
            }
        });

        popupEdit = new PopupInput(mContext);
        popupEdit.setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setPopupGravity(Gravity.BOTTOM);
        popupEdit.setFitSize(true);
        popupEdit.setAutoShowInputMethod(true);
        // Each confirmed search text replaces the previous one and reloads the list.
        popupEdit.setOnItemClickListener(txt -> {
            searchInput = txt;
            loadData();
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so the fragment receives
        // filter events for its whole lifetime, including while it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This runs on the main thread. It takes over the popup's filter as this fragment's own
     * selections, which the request body and the detail screen both read, and reloads from the
     * start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wrongFilterRefresh(WrongFilterParameterBean wrongFilterParameterBean) {
        this.wrongFilterParameterBean = wrongFilterParameterBean;
        mGrasp = wrongFilterParameterBean.getIs_grasp();
        // subject_id arrives as a string and must hold a decimal integer, because parseInt throws
        // on anything else.
        selectId = Integer.parseInt(wrongFilterParameterBean.getSubject_id());
        mBeginTime = wrongFilterParameterBean.getStart_time();
        mEndTime = wrongFilterParameterBean.getEnd_time();
        loadData();
    }

    /**
     * Fetches subjects from the fixed subject endpoint and appends each name and id to the
     * parallel lists, then gives the names to the subject popup. It does not clear the lists
     * first.
     */
    private void getSubjectList() {
        DefaultSubscriber observer = new DefaultSubscriber<BaseResponse<List<SubjectBean>>>(requireActivity(), false) {
            @Override
            protected void onSafeNext(BaseResponse<List<SubjectBean>> listBaseResponse) {
                List<SubjectBean> subjectBeans = listBaseResponse.getData();
                int num = subjectBeans.size();
                for (int i = 0; i < num; i++) {
                    strSubjects.add(subjectBeans.get(i).getSubject_name());
                    subjectIds.add(subjectBeans.get(i).getSubject_id());
                }
                popupSubject.setAdapter(strSubjects);
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(observer);
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_GETSUBJECT).build().
                getParseObservable(new TypeToken<BaseResponse<List<SubjectBean>>>() {
                }).compose(RxSchedulers.io_main()).subscribe(observer);
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.rv_wrong_list_item_view));
    }

    /**
     * Binds one row: the title with its sub-question mark, the date, the image, a coloured subject
     * tag, an optional reason, the code and a mastery badge. It also makes the row open the detail
     * screen.
     */
    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int viewType, int position, Object data) {
        final WrongListBean taskBean = (WrongListBean) data;
        RecycleviewViewHolder holder1 = (RecycleviewViewHolder) holder;
        ImageView workImg = (ImageView) holder1.findViewById(R.id.img_topic);
        // The subject tag's background must be a GradientDrawable, because its fill colour is
        // changed per subject below.
        GradientDrawable background = (GradientDrawable) holder1.findViewById(R.id.tv_item_subject).getBackground();//获取背景


        // create_time is expected to hold a date and a time separated by a space, and only the
        // first token is shown as the row date.
        String[] times = taskBean.getCreate_time().split(" ");

        String childNum = serialNum[taskBean.getNumber() - 1];
        // For example, title "Unit 1" with number 2 and question_number 3 gives "Unit 1-②-第3题".
        String wrongTitle = taskBean.getTitle() + "-" + childNum + "-第" + taskBean.getQuestion_number() + "题";
        holder1.setText(R.id.tv_work_title, wrongTitle);
        holder1.setText(R.id.tv_topic_date, times[0]);
        ImageLoadUtils.displayFitImg(workImg, taskBean.getResource());
        if (taskBean.getSubject_name() != null) {
            TextView name = (TextView) holder1.findViewById(R.id.tv_item_subject);
            name.setText(taskBean.getSubject_name());
            int color = -1;
            // Each subject name is first mapped to a colour slot and then to a background and text
            // colour pair. For example, 数学 gives slot 6, so the background is #E7F5FF and the text
            // is #37B9FF. An unlisted name keeps -1 and falls to the default pair.
            switch (taskBean.getSubject_name()) {
                case "语文":
                    color = 3;
                    break;
                case "数学":
                    color = 6;
                    break;
                case "英语":
                    color = 4;
                    break;
                case "物理":
                    color = 7;
                    break;
                case "化学":
                    color = 2;
                    break;
                case "生物":
                    color = 0;
                    break;
                case "地理":
                    color = 1;
                    break;
                case "历史":
                    color = 5;
                    break;
                case "思想品德":
                    color = 8;
                    break;
            }
            switch (color) {
                case 0:
                    background.setColor(Color.parseColor("#E0FFF7"));
                    name.setTextColor(Color.parseColor("#07D4A2"));
                    break;
                case 1:
                    background.setColor(Color.parseColor("#ffe5f0"));
                    name.setTextColor(Color.parseColor("#fd75b2"));
                    break;
                case 2:
                    background.setColor(Color.parseColor("#fff8e1"));
                    name.setTextColor(Color.parseColor("#ebc900"));
                    break;
                case 3:
                    // getColor is used here instead of Color.parseColor. It returns -1 rather than
                    // throwing when a string cannot be parsed.
                    background.setColor(WrongListFragment.getColor("#E9EEFF"));
                    name.setTextColor(WrongListFragment.getColor("#7F99FA"));
                    break;
                case 4:
                    background.setColor(Color.parseColor("#fff1e7"));
                    name.setTextColor(Color.parseColor("#ff831a"));
                    break;
                case 5:
                    background.setColor(Color.parseColor("#ffe7e4"));
                    name.setTextColor(Color.parseColor("#f76854"));
                    break;
                case 6:
                    background.setColor(WrongListFragment.getColor("#E7F5FF"));
                    name.setTextColor(WrongListFragment.getColor("#37B9FF"));
                    break;
                case 7:
                    background.setColor(Color.parseColor("#f4ffe4"));
                    name.setTextColor(Color.parseColor("#8dc935"));
                    break;
                case 8:
                    background.setColor(Color.parseColor("#ffedfd"));
                    name.setTextColor(Color.parseColor("#ed4fdb"));
                    break;
                default:
                    background.setColor(Color.parseColor("#e7f5ff"));
                    name.setTextColor(Color.parseColor("#37b9ff"));
                    break;
            }
        }
        TextView reason = (TextView) holder1.findViewById(R.id.tv_knowledge_points_not_mastered);
        // The reason line is hidden when the reason is null or empty. Because rows are recycled,
        // the visibility is set both ways so an old value never shows.
        if (taskBean.getResaon() != null && !taskBean.getResaon().isEmpty()) {
            reason.setVisibility(View.VISIBLE);
            holder1.setText(R.id.tv_knowledge_points_not_mastered, taskBean.getResaon());
        } else {
            reason.setVisibility(View.GONE);
        }
        TextView codeTv = (TextView) holder1.findViewById(R.id.tv_topic_number);
        codeTv.setText(taskBean.getCode());
        TextView tv_grasp = (TextView) holder1.findViewById(R.id.tv_mastered);
        // Only a grasp of 0 shows the not-mastered badge. Any other value shows the mastered
        // badge.
        if (taskBean.getGrasp() == 0) {
            tv_grasp.setBackgroundResource(R.mipmap.not_mastered);
            tv_grasp.setText("未掌握");
        } else {
            tv_grasp.setBackgroundResource(R.mipmap.img_mastered);
            tv_grasp.setText("已掌握");
        }
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the filters of the most recent request, every loaded row
                // and the tapped row's index. indexOf returns the first element equal to taskBean.
                WrongListDetailActivity.goTo(view.getContext(), wrongParameter, mWrongListBean, mWrongListBean.indexOf(taskBean));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is reloaded each time the fragment becomes visible, using whatever filters are
        // currently set.
        loadData();
    }

    @Override
    public void loadListData() {

        // kPage is 1-based for the server, so a value of 0 is moved to the first page before
        // building the request.
        if(kPage == 0) kPage = 1;

        JSONObject jsonObject = new JSONObject();
        try {
            // The request body and wrongParameter, which is handed to the detail screen, take
            // the same filters: this fragment's own selections, which the EventBus handler also
            // sets from the filter popup.
            jsonObject.put("is_grasp", mGrasp);
            jsonObject.put("subject_id", selectId);
            jsonObject.put("start_time", mBeginTime);
            jsonObject.put("end_time", mEndTime);
            jsonObject.put("search", searchInput);
            jsonObject.put("page", kPage);
            // Pages are requested 10 rows at a time, and wrongParameter records the same count.
            jsonObject.put("count", 10);
            wrongParameter = new WrongParameter();
            // A null mGrasp, which can arrive from an EventBus filter bean, is stored as an empty
            // string in wrongParameter. The JSON body gets the raw value.
            wrongParameter.setIs_grasp(mGrasp != null && mGrasp.length() > 0 ? mGrasp : "");
            wrongParameter.setSubject_id(selectId);
            wrongParameter.setStart_time(mBeginTime);
            wrongParameter.setEnd_time(mEndTime);
            wrongParameter.setPage(kPage);
            wrongParameter.setCount(10);
            wrongParameter.setSearch(searchInput);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultSubscriber oneObserver = new DefaultSubscriber<BaseNetResponse<WrongListBeans>>(mContext, false) {

            @Override
            public void onSafeNext(BaseNetResponse<WrongListBeans> baseResponse) {
                ArrayList<WrongListBean> data = (ArrayList<WrongListBean>) baseResponse.getData().getList();
                setListData(data);
                // Page 1 starts the list over, and later pages are appended, so mWrongListBean
                // always mirrors the rows loaded so far.
                if (kPage == 1) {
                    mWrongListBean = data;
                } else {
                    mWrongListBean.addAll(data);
                }

                int total = baseResponse.getData().getTotal();

                // A total of 0 ends loading at once. A non-empty page is then checked against
                // getCount().
                if (total == 0) {
                    finishLoadNoData();
                }

                if (data != null && data.size() > 0) {
                    // When the server's total is greater than getCount(), more rows remain, so
                    // loading finishes normally and kPage advances. For example, a total of 25
                    // with getCount() at 10 moves kPage from 1 to 2. Otherwise no more pages are
                    // offered.
                    if (total > getCount()) {
                        finishLoad();
                        kPage++;
                    } else {
                        finishLoadNoData();
                    }
                }
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
                // On a failed request the base class's error handling runs first, then
                // handleError().
                handleError();
            }
        };
        addDisposableObserver(oneObserver);
        Rx2AndroidNetworking.post("https://schoolapi.example/app/student/wrong/list")
                .addJSONObjectBody(jsonObject).build().
                getParseObservable(new TypeToken<BaseNetResponse<WrongListBeans>>() {
                }).compose(RxSchedulers.io_net_main()).subscribe(oneObserver);

    }

    /**
     * Fetches subjects for class_id 0 and rebuilds both parallel lists from scratch, so repeated
     * calls do not duplicate entries. It then refreshes the subject popup and builds a new filter
     * popup, showing that popup only when show is true.
     */
    private void getSubjects(boolean show) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("class_id", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultSubscriber observer = new DefaultSubscriber<BaseNetResponse<List<SubjectBean>>>(requireActivity(), false) {
            @Override
            protected void onSafeNext(BaseNetResponse<List<SubjectBean>> listBaseResponse) {
                List<SubjectBean> subjectBeans = listBaseResponse.getData();
                strSubjects.clear();
                subjectIds.clear();
                int num = subjectBeans.size();
                for (int i = 0; i < num; i++) {
                    strSubjects.add(subjectBeans.get(i).getSubject_name());
                    subjectIds.add(subjectBeans.get(i).getSubject_id());
                }
                popupSubject.setAdapter(strSubjects);
                // The filter popup gets its own copy of the subject names but the same subjectIds
                // list object.
                wrongFilterPop = new WrongFilterPop(mContext, new ArrayList<>(strSubjects), subjectIds);
                wrongFilterPop.setPopupGravity(Gravity.BOTTOM);
                if (show) {
                    wrongFilterPop.showPopupWindow();
                }
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(observer);
        Rx2AndroidNetworking.post("https://schoolapi.example/app/student/subject_list").addJSONObjectBody(jsonObject).build().
                getParseObservable(new TypeToken<BaseNetResponse<List<SubjectBean>>>() {
                }).compose(RxSchedulers.io_net_main()).subscribe(observer);
    }


    @Override
    protected RecyclerView.ItemDecoration setItemDecoration() {
        // Draws vertical-list dividers in the library's line colour.
        return new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, 0,0,0, getResources().getColor(com.luojilab.component.basiclib.R.color.line_color));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_search) {
            // When the configuration's string form contains the checked marker, the search popup
            // opens at the screen centre. For example, 1080x2340 gives (540, 1170). Otherwise it
            // uses its default bottom placement.
            boolean isInMagicWindow = getResources().getConfiguration().toString().contains("zui-magic-windows");
            if (isInMagicWindow) {
                popupEdit.showPopupWindow(width / 2, height / 2);
            } else {
                popupEdit.showPopupWindow();
            }
        }
    }

    /**
     * Parses a colour and adds a leading '#' when the text lacks one, so "E9EEFF" becomes
     * "#E9EEFF". null is passed through unchanged. Any parse failure is caught and returns -1,
     * which as an ARGB int is opaque white.
     */
    public static int getColor(String coloer) {
        int color = -1;
        try {
            color = Color.parseColor(coloer != null && !coloer.startsWith("#") ? "#" + coloer : coloer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }
}
