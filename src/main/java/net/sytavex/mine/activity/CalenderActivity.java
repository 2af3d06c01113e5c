/*
 * Shows a month calendar and a list of courses for the selected day. Each selection builds a date
 * string and calls initData. initData fetches a whole month's courses once, groups them by start
 * day in calenderMap, and then serves any day of a fetched month from that cache. Days that have
 * courses get a scheme mark classed as past, today or future relative to the current date. On
 * empty days the list shows a single placeholder course with type -1. An InputScoreEvent flags the
 * matching course in the list currently shown.
 */
package net.sytavex.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.event.InputScoreEvent;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.utils.util.TimeUtil;
import com.luojilab.component.basiclib.utils.util.TimeUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sytavex.mine.R;
import net.sytavex.mine.adapter.CalenderAdapter;
import net.sytavex.mine.api.MineApiConstant;
import net.sytavex.mine.bean.CourseBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CalenderActivity extends BaseActivity {
    private RecyclerView mRv;
    private TopBar mTopBar;
    private CalendarView mCalendarView;
    private CalenderAdapter calenderAdapter;
    private String monthday;
    /**
     * Month keys in dateFormatYM. A month is added only when its response arrives, so selecting
     * the same month again before then sends a second request.
     */
    private List<String> calenderMonthList = new ArrayList<>();
    /**
     * Scheme marks keyed by Calendar.toString. Putting the same day again replaces its entry.
     */
    private Map<String, Calendar> schemeCalendar = new HashMap<>();
    /**
     * Courses grouped by start day, keyed in dateFormatYMD form.
     */
    private Map<String, List<CourseBean>> calenderMap = new HashMap<>();
    private List<CourseBean> nullCourseList;
    /**
     * The list shown for the selected day, or null. InputScoreSuccess edits items in it in place.
     */
    private List<CourseBean> courseBeans;
    private AppCompatTextView tv_calender_month;

    @Override
    protected int getLayoutResId() {
        return R.layout.mi_calender_act;
    }

    @Override
    protected void initView() {
        findView();
        initTopBar();
        // Must run before initRv, which gives the placeholder list to the adapter.
        initNullCalendar();
        initRv();
        initCalendar();
        long now = System.currentTimeMillis();
        monthday = TimeUtils.millis2String(now);
        initData(monthday);
        if (!TextUtils.isEmpty(monthday)) {
            String stringByFormat = TimeUtil.getStringByFormat(monthday, TimeUtil.dateFormatYMofChinese);
            tv_calender_month.setText(stringByFormat);
        }
    }

    private void initCalendar() {
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Calendar month and day are plain ints. The built string is reformatted with
                // dateFormatYMDHMS before initData parses it.
                monthday = TimeUtil.getStringByFormat(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + " 00:00:00", TimeUtil.dateFormatYMDHMS);
                initData(monthday);
                tv_calender_month.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
            }
        });
    }

    private void findView() {
        mTopBar = findViewById(R.id.topBar);
        mCalendarView = findViewById(R.id.calendarView);
        tv_calender_month = findViewById(R.id.tv_calender_month);
        mRv = findViewById(R.id.rv);
    }

    private void initTopBar() {
        mTopBar.setCenterText(getSafeString(R.string.mi_my_calender));
    }

    private void initNullCalendar() {
        nullCourseList = new ArrayList<>();
        CourseBean courseBean = new CourseBean();
        courseBean.setType(-1);//代表什么都没有time区域显示暂无课程
        nullCourseList.add(courseBean);
    }

    private void initRv() {
        calenderAdapter = new CalenderAdapter(nullCourseList);
        mRv.setAdapter(calenderAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(layoutManager);
    }

    private void initData(final String monthday) {
        final String requestTime = getStringByFormat(monthday, TimeUtil.dateFormatYM);
        // Cache hit: the month was already fetched, so the day's list is read from calenderMap
        // with no request. A day absent from the map shows the placeholder.
        if (calenderMonthList.contains(requestTime)) {
            final String currentTime = getStringByFormat(monthday, TimeUtil.dateFormatYMD);
            courseBeans = calenderMap.get(currentTime);
            if (courseBeans == null || courseBeans.size() == 0) {
                calenderAdapter.setNewData(nullCourseList);
            } else {
                calenderAdapter.setNewData(courseBeans);
            }
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", requestTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultSubscriber<BaseResponse<List<CourseBean>>> observer = new DefaultSubscriber<BaseResponse<List<CourseBean>>>(this, true) {

            @Override
            protected void onSafeNext(BaseResponse<List<CourseBean>> baseResponse) {
                List<CourseBean> data = baseResponse.getData();
                // Only the first response for a month is merged. The loop condition includes
                // firstReply, so a duplicate response for the same month adds nothing twice to
                // calenderMap.
                boolean firstReply = !calenderMonthList.contains(requestTime);
                if (firstReply) {
                    calenderMonthList.add(requestTime);
                }
                if (data == null || data.size() == 0) {
                    courseBeans = null;
                    calenderAdapter.setNewData(nullCourseList);
                } else {
                    // Two courses that start on the same day end up in one list under that day's
                    // key. A course on a new day gets a fresh list.
                    for (int i = 0; firstReply && i < data.size(); i++) {
                        CourseBean courseBean = data.get(i);
                        String startTime = getStringByFormat(courseBean.getStarttime(), TimeUtil.dateFormatYMD);
                        List<CourseBean> mapliveCalenders = calenderMap.get(startTime);
                        if (mapliveCalenders == null) {
                            List<CourseBean> liveCalenders = new ArrayList<>();
                            liveCalenders.add(courseBean);
                            calenderMap.put(startTime, liveCalenders);
                        } else {
                            mapliveCalenders.add(courseBean);
                        }
                    }
                    // Marks are rebuilt from every cached day, not only this month's days.
                    updateSchemeCalendar();
                    // Uses the monthday captured by this request, not the field. The list
                    // therefore shows the day that started the fetch even if another day was
                    // selected since.
                    final String currentTime = getStringByFormat(monthday, TimeUtil.dateFormatYMD);
                    courseBeans = calenderMap.get(currentTime);
                    mCalendarView.setSchemeDate(schemeCalendar);
                    if (courseBeans == null || courseBeans.size() == 0) {
                        calenderAdapter.setNewData(nullCourseList);
                    } else {
                        calenderAdapter.setNewData(courseBeans);
                    }
                }
            }
        };
        addDisposableObserver(observer);
        Rx2AndroidNetworking.post(MineApiConstant.GET_CALENDAR_URL)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<CourseBean>>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    private Calendar getSingleSchemeCalendar(int year, int month, int day, String scheme) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme(scheme);
        return calendar;
    }

    public void updateSchemeCalendar() {
        Set<String> strings = calenderMap.keySet();
        // Today's midnight in millis, found by formatting now as a day string and parsing it back,
        // so it compares on the same terms as the keys.
        long currentDayTime = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMD, TimeUtil.getStringByFormat(System.currentTimeMillis(), TimeUtil.dateFormatYMD));
        for (String item : strings) {
            long calenderDayTime = TimeUtil.getDatelongMills(TimeUtil.dateFormatYMD, item);
            // Each key is cut at fixed positions: year at chars 0-3, month at 5-6, day at 8-9.
            // Keys must be zero-padded or parseInt fails. Later days get "_after", earlier days
            // "_pre", and today "_now".
            if (calenderDayTime > currentDayTime) {
                schemeCalendar.put(getSingleSchemeCalendar(Integer.parseInt(item.substring(0, 4)), Integer.parseInt(item.substring(5, 7)), Integer.parseInt(item.substring(8, 10)), "_after").toString(), getSingleSchemeCalendar(Integer.parseInt(item.substring(0, 4)), Integer.parseInt(item.substring(5, 7)), Integer.parseInt(item.substring(8, 10)), "_after"));
            } else if (calenderDayTime < currentDayTime) {
                schemeCalendar.put(getSingleSchemeCalendar(Integer.parseInt(item.substring(0, 4)), Integer.parseInt(item.substring(5, 7)), Integer.parseInt(item.substring(8, 10)), "_pre").toString(), getSingleSchemeCalendar(Integer.parseInt(item.substring(0, 4)), Integer.parseInt(item.substring(5, 7)), Integer.parseInt(item.substring(8, 10)), "_pre"));
            } else {
                schemeCalendar.put(getSingleSchemeCalendar(Integer.parseInt(item.substring(0, 4)), Integer.parseInt(item.substring(5, 7)), Integer.parseInt(item.substring(8, 10)), "_now").toString(), getSingleSchemeCalendar(Integer.parseInt(item.substring(0, 4)), Integer.parseInt(item.substring(5, 7)), Integer.parseInt(item.substring(8, 10)), "_now"));
            }
        }
    }

    private String getStringByFormat(String monthday, String format) {
        // Normalises a date string to the given format by parsing it with TimeUtil.toDate and
        // reformatting its millis.
        return TimeUtil.getStringByFormat(TimeUtil.toDate(monthday).getTime(), format);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole life so InputScoreSuccess gets events on the main
        // thread. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void InputScoreSuccess(InputScoreEvent inputScoreEvent) {
        if (inputScoreEvent == null) {
            return;
        }
        // Only the list shown for the current day is searched. When no list is shown, or a day has
        // no courses, the event changes nothing.
        if (courseBeans == null || courseBeans.size() <= 0) {
            return;
        }
        int ttid = inputScoreEvent.getTtid();
        for (int i = 0; i < courseBeans.size(); i++) {
            CourseBean courseBean = courseBeans.get(i);
            // Stops at the first course with the matching ttid and redraws the whole list.
            if (courseBean.getTtid() == ttid) {
                courseBean.setIsrecord("1");
                calenderAdapter.notifyDataSetChanged();
                break;
            }
        }

    }
}
