/*
 * Shows a filter popup with a subject grid, a mastered/not-mastered radio group, and begin and end
 * date pickers. Each selection writes straight into one WrongFilterParameterBean kept for the
 * popup's lifetime, so choices build up across interactions. Confirm posts that bean on the
 * default EventBus and dismisses. Cancel only dismisses and keeps the bean's values. The two date
 * pickers are separate calendar popups, built once in initPop and shown when their date rows are
 * tapped.
 */
package net.sytavex.coach.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.component.basiclib.utils.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.adapter.WrongFilterSubjectAdapter;
import net.sytavex.coach.bean.WrongFilterParameterBean;
import net.sytavex.coach.interfaces.ISubjectFilter;
import net.sytavex.coach.options.PopupCalenderViewOption;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class WrongFilterPop extends BasePopupWindow implements View.OnClickListener, ISubjectFilter, RadioGroup.OnCheckedChangeListener {


    private View mView;
    private RadioGroup radioGroup;
    private RecyclerView rvSubject;
    private List<String> list;
    private WrongFilterSubjectAdapter adapter;
    private LinearLayout beginTimeLin,endTimeLin;
    private TextView tvBeginTime,tvEndTime;
    private Button confirmBtn;
    private Button cancelBtn;
    PopupCalenderViewOption beginPopup ;
    PopupCalenderViewOption endPopup ;
    /**
     * Chinese-format display strings for the chosen dates; the bean gets a separate year-month-day
     * string for the same date.
     */
    private String mBeginTime = "";
    private String mEndTime = "";

    /**
     * The single filter state that every control changes and that is posted whole on Confirm;
     * nothing in this class resets it, so a later Confirm resends earlier choices unless they were
     * changed.
     */
    private WrongFilterParameterBean wrongFilterParameterBean;

    private Context mContext;

    /**
     * strSubjects and subjectIds are parallel lists. Once initView inserts "全部" at index 0 of
     * strSubjects, adapter position p maps to subjectIds index p-1.
     */
    private List<String> strSubjects;
    private List<Integer> subjectIds;

    private String curSubjectId;

    /**
     * initView reads mView, which only onCreateContentView assigns, so super(context) must already
     * have run that callback. initView also inserts into the caller's strSubjects list, so that
     * list must be mutable, and the change is visible to the caller.
     */
    public WrongFilterPop(Context context, List<String> strSubjects,List<Integer> subjectIds) {
        super(context);
        mContext = context;
        wrongFilterParameterBean = new WrongFilterParameterBean();
        this.strSubjects = strSubjects;
        this.subjectIds = subjectIds;
        initView(mView);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pop_wrong_filter);
        mView=view;
        return view;
    }

    private void initView(View contentView) {
        // Only these two lookups go through contentView; the rest use the popup's own
        // findViewById.
        radioGroup = (RadioGroup) contentView.findViewById(R.id.rg_subject);
        rvSubject = (RecyclerView) contentView.findViewById(R.id.rv_subject);

        tvBeginTime = (TextView) findViewById(R.id.tv_begin_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        beginTimeLin = (LinearLayout) findViewById(R.id.ll_begin_time);
        endTimeLin = (LinearLayout) findViewById(R.id.ll_end_time);

        confirmBtn = (Button) findViewById(R.id.btn_wrong_filter_pop_confirm);
        cancelBtn = (Button) findViewById(R.id.btn_wrong_filter_pop_cancel);

        beginTimeLin.setOnClickListener(this);
        endTimeLin.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        // Prepends the all-subjects entry, which shifts every subject one position right;
        // onRadioButtonClick undoes the shift with position-1.
        strSubjects.add(0,"全部");
        adapter = new WrongFilterSubjectAdapter(mContext, strSubjects, this);
        // Four subject buttons per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        rvSubject.setLayoutManager(gridLayoutManager);
        rvSubject.setAdapter(adapter);

        initPop();
    }

    private void addList() {
        list = new ArrayList<>();
        list.add("全部");
        list.add("数学");
        list.add("英语");
        list.add("地理");
        list.add("政治");
        list.add("化学");
        list.add("历史");
        list.add("物理");
        list.add("生物");
        list.add("语文");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_begin_time) {// 开始时间
            beginPopup.showPopupWindow();
            tvBeginTime.setTextColor(Color.parseColor("#07D4A2"));
            tvEndTime.setTextColor(Color.parseColor("#5F5F5F"));
        }else if(v.getId() == R.id.ll_end_time){ // 结束时间
            endPopup.showPopupWindow();
            tvEndTime.setTextColor(Color.parseColor("#07D4A2"));
            tvBeginTime.setTextColor(Color.parseColor("#5F5F5F"));
        }else if(v.getId() == R.id.btn_wrong_filter_pop_confirm){
            // Subscribers receive this same bean instance, which the popup keeps changing on later
            // use.
            EventBus.getDefault().post(wrongFilterParameterBean);
            dismiss();
        }else if(v.getId() == R.id.btn_wrong_filter_pop_cancel){
            dismiss();
        }
    }

    /**
     * Both pickers fill the width at the bottom of the screen. They are created once here, so
     * every tap on a date row reopens the same picker.
     */
    private void initPop(){
        beginPopup = new PopupCalenderViewOption(mContext);
        beginPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPopupGravity(Gravity.BOTTOM);
        beginPopup.setFitSize(true);
        beginPopup.setOnItemClickListener(new PopupCalenderViewOption.OnItemClickListener() {
            @Override
            public void onItemClick(long beginTime, long endTime) {
                // A zero time clears both the label and the bean's start time. Otherwise the label
                // gets the Chinese date format and the bean the plain year-month-day format.
                if(beginTime == 0){
                    tvBeginTime.setText("");
                    wrongFilterParameterBean.setStart_time("");
                }else{
                    mBeginTime = TimeUtil.getStringByFormat(beginTime,TimeUtil.dateFormatYMDofChinese);
                    tvBeginTime.setText(mBeginTime);
                    wrongFilterParameterBean.setStart_time(TimeUtil.getStringByFormat(beginTime,TimeUtil.dateFormatYMD));
                }
            }
        });

        endPopup = new PopupCalenderViewOption(mContext);
        endPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPopupGravity(Gravity.BOTTOM);
        endPopup.setFitSize(true);
        endPopup.setOnItemClickListener(new PopupCalenderViewOption.OnItemClickListener() {
            @Override
            public void onItemClick(long beginTime, long endTime) {
                // Like the begin picker, this reads only the first callback argument, here stored
                // as the end date, with zero clearing it.
                if(beginTime == 0){
                    tvEndTime.setText("");
                    wrongFilterParameterBean.setEnd_time("");
                }else{
                    mEndTime = TimeUtil.getStringByFormat(beginTime,TimeUtil.dateFormatYMDofChinese);
                    tvEndTime.setText(mEndTime);
                    wrongFilterParameterBean.setEnd_time(TimeUtil.getStringByFormat(beginTime,TimeUtil.dateFormatYMD));
                }
            }
        });
    }

    @Override
    public void onRadioButtonClick(View item, int position, boolean isCheck) {
        if(position-1 == - 1){
            curSubjectId = "";
            wrongFilterParameterBean.setSubject_id("0");
        }else{
            curSubjectId = subjectIds.get(position-1).toString();
            wrongFilterParameterBean.setSubject_id(curSubjectId);
        }
        /**
         * 遍历radiobutton
         */
        for (int i = 0; i < rvSubject.getChildCount(); i++) {
            View child = rvSubject.getChildAt(i);
            if (rvSubject.getChildAdapterPosition(child) != position) {
                RadioButton radioBTN = (RadioButton) child;
                radioBTN.setChecked(!isCheck);
                if (!isCheck) {
                    radioBTN.setTextColor(Color.parseColor("#00B88B"));
                } else {
                    radioBTN.setTextColor(Color.parseColor("#575A5C"));
                }
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.rb_all){ // 是否掌握
            wrongFilterParameterBean.setIs_grasp("");
        }else if(checkedId == R.id.rb_mastered){
            wrongFilterParameterBean.setIs_grasp("1");
        }else if(checkedId == R.id.rb_not_mastered){
            wrongFilterParameterBean.setIs_grasp("0");
        }
    }
}
