/*
 * Builds the coach home screen, a tab layout with a homework page and a wrong-answer page, plus a
 * title bar with a class picker and a message badge. initView wires the views and popups, then
 * starts three requests: registering the push client id (which may post a version message), a
 * class-list call, and a class-name sync that rewrites the local class table while a local
 * subscription turns stored rows into picker items. Picker selections, and ClassListBeansEvent
 * events from EventBus, both rewrite the title text. onResume refreshes the badge, and onCreate
 * and onDestroy pair EventBus registration and clear local subscriptions.
 */
package net.sytavex.coach.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allen.library.CircleImageView;
import com.bilibili.basicbean.event.UpdateAppBeanEvent;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.luojilab.component.basiclib.baseUI.BaseNoTopBarTabLayoutFragment;
import com.luojilab.component.basiclib.baserx.BaseNetResponse;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.util.AppUtils;
import com.luojilab.component.basiclib.utils.util.SPUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.activity.message.MessageGroupListActivity;
import net.sytavex.coach.api.ApiConstant;
import net.sytavex.coach.bean.ClassListBeansEvent;
import net.sytavex.coach.bean.ClassNameBean;
import net.sytavex.coach.bean.ClassNameListEvent;
import net.sytavex.coach.bean.SubjectBean;
import net.sytavex.coach.options.PopupClassViewOption;
import net.sytavex.coach.options.PopupNoClassTipsViewOption;
import net.sytavex.coach.popupwindow.SelectClassPop;
import net.sytavex.datacore.room.data.ClassBean;
import net.sytavex.datacore.room.repository.ClassRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so it can be created from the path string instead of a
 * class reference.
 */
@Route(path = "/coach/coachhomefragment")
public class CoachHomeFragment extends BaseNoTopBarTabLayoutFragment {

    private FrameLayout fl_notifi_message;
    private CircleImageView ci_new_message;
    private LinearLayout ll_arrow;
    /**
     * Holds only the class-table subscriptions made in getClassNameList; onDestroy clears them.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    private PopupClassViewOption popupClass;
    private PopupNoClassTipsViewOption popupNoClass;
    private AppCompatTextView tv_title;
    /**
     * Created in initView and shown from initViewPop when the arrow is tapped.
     */
    public SelectClassPop pop;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        pop = new SelectClassPop(getContext());
        tv_title = rootView.findViewById(R.id.tv_title);
        fl_notifi_message = rootView.findViewById(R.id.fl_notifi_message);
        ci_new_message = rootView.findViewById(R.id.ci_new_message);
        ll_arrow = rootView.findViewById(R.id.ll_arrow);
        fl_notifi_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageGroupListActivity.goTo(v.getContext());
            }
        });
        // Must exist before getClassNameList runs, because its subscriber passes each emitted
        // class list to this popup's adapter.
        popupClass = new PopupClassViewOption(requireContext());
        popupClass.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPopupGravity(Gravity.BOTTOM);
        popupClass.setFitSize(true);
        popupClass.setOnItemClickListener(new PopupClassViewOption.OnItemClickListener() {
            @Override
            public void onItemClick(List<ClassNameBean> lists) {
                // mLists is replaced by the new selection rather than merged, and the whole list
                // is posted so listeners receive the full current choice.
                mLists.clear();
                mLists.addAll(lists);
                //当选择班级退出时发送对应班级id事件
                EventBus.getDefault().post(new ClassNameListEvent(mLists));
                // A lone "全部" entry shows "全部班级" in the title, and any other single class shows
                // its own name.
                if (lists.size() == 1) {
                    if (lists.get(0).getClassname().equals("全部")) {
                        tv_title.setText("全部班级");
                    } else {
                        tv_title.setText(lists.get(0).getClassname());
                    }
                } else {
                    // With several classes the title is rebuilt by appending, so for ["一班","二班"]
                    // it becomes "一班,二班"; if any entry is "全部", the title is set to "全部班级" and the
                    // method returns at once.
                    tv_title.setText("");
                    for (int i = 0; i < lists.size(); i++) {
                        String className;
                         if (lists.get(i).getClassname().equals("全部")) {
                            className = "全部班级";
                            tv_title.setText(className);
                            return;
                        } else {
                             className = lists.get(i).getClassname();
                        }

                        if (lists.size() == 1) {
                            tv_title.setText(tv_title.getText().toString() + className);
                        } else {
                            // Only the last name is appended without a trailing comma.
                            if (i == (lists.size() - 1)) {
                                tv_title.setText(tv_title.getText().toString() + className);
                            } else {
                                tv_title.setText(tv_title.getText().toString() + className + ",");
                            }
                        }

                    }


                }


            }
        });


        ll_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initViewPop();

            }
        });
        // Network and database work starts only after all views and popups above are assigned,
        // since the callbacks write to them.
        setcid();
        getAllClass();
        getClassNameList();
    }

    /**
     * 初始化popwindow
     */
    private void initViewPop() {
        // Gravity and outside-dismiss are set again on every tap before showing; initView is
        // called after showPopupWindow.
        pop.setPopupGravity(Gravity.BOTTOM);
        pop.setOutSideDismiss(false);
        pop.showPopupWindow();
        pop.initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is re-queried on every resume, so it reflects messages read in other screens.
        hasnewmsg();
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Page order must match the order in getTabNames, because tab and page positions are used
        // as the same index.
        fragments.add(TabTaskFragment.newInstance());
        fragments.add(WrongListFragment.newInstance());
        return fragments;
    }

    @Override
    protected List<String> getTabNames() {
        List<String> tabNames = new ArrayList<>();
        tabNames.add(getSafeString(R.string.homework));
        tabNames.add(getSafeString(R.string.wrongcollect));
        return tabNames;
    }

    @Override
    protected ViewPager.OnPageChangeListener getViewPagerChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The tab layout can be null if the base class has not created it yet, and then
                // the page change is ignored.
                final CommonTabLayout tabLayout = getTabLayout();
                if (tabLayout == null)
                    return;
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }


    private void sysMessage(String type) {
        // Only the type code is sent; a JSONException here leaves the body empty and the request
        // still goes out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On success the current version code is stored, so setcid sends no further message until
        // the installed version rises above it.
        DefaultSubscriber<BaseResponse<BaseResponse>> mObservable = new DefaultSubscriber<BaseResponse<BaseResponse>>(getActivity(), false) {
            @Override
            protected void onSafeNext(BaseResponse<BaseResponse> listBaseResponse) {
                //记录当前版本号
                SPUtils.getInstance().put("AppVersionCode", AppUtils.getAppVersionCode());
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(mObservable);
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_SYSMESSAGE)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<BaseResponse>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(mObservable);
    }

    private void setcid() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The push SDK's client id for this device is sent so the server can target this
            // install.
            jsonObject.put("cid", PushManager.getInstance().getClientid(requireActivity()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultSubscriber<BaseResponse<BaseResponse>> mObservable = new DefaultSubscriber<BaseResponse<BaseResponse>>(getActivity(), false) {
            @Override
            protected void onSafeNext(BaseResponse<BaseResponse> listBaseResponse) {

                // Stored 0 means no version was ever saved, so message type "2" is sent; otherwise
                // type "4" is sent only when, for example, stored 12 is below current 13, and
                // equal or lower versions send nothing.
                int VersionCode = SPUtils.getInstance().getInt("AppVersionCode", 0);
                if (VersionCode == 0) {
                    sysMessage("2");
                } else {
                    int currentVersionCode = AppUtils.getAppVersionCode();
                    if (currentVersionCode > VersionCode) {
                        sysMessage("4");
                    }
                }
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(mObservable);
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_SETCID)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<BaseResponse>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(mObservable);
    }

    private void hasnewmsg() {

        DefaultSubscriber<BaseResponse<String>> mObservable = new DefaultSubscriber<BaseResponse<String>>(getActivity(), false) {
            @Override
            protected void onSafeNext(BaseResponse<String> listBaseResponse) {
                // Only the exact string "1" shows the badge; any other value, including null,
                // hides it.
                if ("1".equals(listBaseResponse.getData())) {
                    ci_new_message.setVisibility(View.VISIBLE);
                } else {
                    ci_new_message.setVisibility(View.GONE);
                }
            }


            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(mObservable);
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_HASNEWMSG)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<String>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(mObservable);
    }


    @Override
    protected OnTabSelectListener getTabSelectListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                ViewPager viewPager = getViewPager();
                if (viewPager == null)
                    return;
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        };
    }

    /**
     * 请求班级列表
     */
    private void getAllClass() {
        JSONObject jsonObject = new JSONObject();
        try {
            // class_id 0 is the fixed value this request sends.
            jsonObject.put("class_id", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultSubscriber<BaseNetResponse<List<SubjectBean>>> mObservable = new DefaultSubscriber<BaseNetResponse<List<SubjectBean>>>(requireActivity(), false) {
            // The response is received but nothing is done with it.
            @Override
            protected void onSafeNext(BaseNetResponse<List<SubjectBean>> listBaseResponse) {

            }


            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(mObservable);
        // Uses io_net_main rather than the io_main composer used by the other requests in this
        // class.
        Rx2AndroidNetworking.post("https://api.school.example/app/student/class_list")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseNetResponse<List<SubjectBean>>>() {
                })
                .compose(RxSchedulers.io_net_main())
                .subscribe(mObservable);
    }

    /**
     * 请求班级列表
     * 备用
     */
    ArrayList<ClassNameBean> mLists = new ArrayList<>();

    private void getClassNameList() {

        // Each emission from the local class table is mapped off the main thread into picker items
        // and then delivered on the main thread.
        mDisposable.add(ClassRepository.Companion.getClassFlowable(requireContext())
                .map((Function<List<ClassBean>, List<ClassNameBean>>) classBeans -> {
                    List<ClassNameBean> lists = new ArrayList<>();
                    // A "全部" item with empty id and grade is always placed first, ahead of the
                    // stored classes.
                    lists.add(new ClassNameBean("","全部",""));
                    for (ClassBean classBean : classBeans) {
                        lists.add(new ClassNameBean(classBean.getClsid(), classBean.getClassname(), classBean.getGrade()));
                    }
                    return lists;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> {

                            // Because of the leading item, every mapped list has at least one
                            // entry.
                            if (beans != null && beans.size() > 0) {
                                popupClass.setAdapter(beans);
                            } else {
                                popupNoClass.showPopupWindow();
                            }

                        }, throwable -> {
                        }
                ));

        DefaultSubscriber<BaseResponse<List<ClassNameBean>>> mObservable = new DefaultSubscriber<BaseResponse<List<ClassNameBean>>>(getActivity(), false) {
            @Override
            protected void onSafeNext(BaseResponse<List<ClassNameBean>> listBaseResponse) {

                // Null or empty server data leaves the local table untouched instead of wiping it.
                if (listBaseResponse.getData() != null && !listBaseResponse.getData().isEmpty()) {
                    List<ClassBean> lists = new ArrayList<>();
                    for (int i = 0; i < listBaseResponse.getData().size(); i++) {
                        ClassNameBean classNameBean = listBaseResponse.getData().get(i);
                        // A null or empty grade is stored as "" so the row never carries null.
                        ClassBean classBean = new ClassBean(classNameBean.getClsid(), classNameBean.getClassname(), TextUtils.isEmpty(classNameBean.getGrade()) ? "" : classNameBean.getGrade());
                        lists.add(classBean);
                    }
                    // The delete completes before the insert starts, so the table ends up holding
                    // exactly the server list and no stale classes remain.
                    mDisposable.add(ClassRepository.Companion.delAll(requireContext())
                            .andThen(ClassRepository.Companion.insertAll(requireContext(), lists))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> Log.e("classdb", "onComplete"), throwable -> Log.e("classdb", "Unable to update", throwable)));
                }


            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(mObservable);
        // The server class list feeds only the database; the popup is filled from the local
        // subscription above.
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_CLASSES_CLASSNAMELIST)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<ClassNameBean>>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(mObservable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here, in onCreate, lets the @Subscribe methods receive events for the whole
        // life of the fragment.
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the class-table subscriptions so their callbacks no longer touch the popup after
        // destroy.
        mDisposable.clear();
        //解注册事件
        EventBus.getDefault().unregister(this);
    }

    //选择班级后，更新标题中的班级名称
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateClassName(ClassListBeansEvent classListBeansEvent) {
        // Names are joined with commas, e.g. classes A and B give "A,B".
        StringBuilder className = new StringBuilder();
        if (classListBeansEvent.getClassListBeans() != null && classListBeansEvent.getClassListBeans().size() > 0) {
            for (int i = 0; i < classListBeansEvent.getClassListBeans().size(); i++) {
                if (i == (classListBeansEvent.getClassListBeans().size() - 1)) {
                    className.append(classListBeansEvent.getClassListBeans().get(i).getClass_name());
                } else {
                    className.append(classListBeansEvent.getClassListBeans().get(i).getClass_name() + ",");
                }
            }
        } else {
            // A null or empty list shows "全部" in the title.
            className.append("全部");
        }

        tv_title.setText(className);
    }

    /**
     * Receives UpdateAppBeanEvent on the main thread but does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAppBeanEvent(UpdateAppBeanEvent updateAppBeanEvent) {


    }


}
