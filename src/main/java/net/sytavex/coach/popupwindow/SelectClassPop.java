/*
 * Shows a campus-and-class tree where the user checks classes; on confirm the chosen classes are
 * posted on the EventBus. The constructor requests the current class list, and each reply rebuilds
 * a flat node list with campuses as roots and classes as children; initView then binds a new tree
 * adapter and re-checks the nodes that were saved as checked. Toggling the history box clears the
 * selection and requests the list again with the history flag. From then on, every lookup reads
 * campusHistoryListBeans or campusListBeans, depending on the box.
 */
package net.sytavex.coach.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baserx.BaseNetResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.ObserverReporter;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.adapter.ItemSchoolParent;
import net.sytavex.coach.adapter.MyTreeListViewAdapter;
import net.sytavex.coach.bean.CampusListBean;
import net.sytavex.coach.bean.ClassListBean;
import net.sytavex.coach.bean.ClassListBeansEvent;
import net.sytavex.coach.bean.MyNodeBean;
import net.sytavex.coach.treelist.Node;
import net.sytavex.coach.treelist.TreeListViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 * 这是pop类
 *
 */
public class SelectClassPop extends BasePopupWindow implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private MyTreeListViewAdapter<MyNodeBean> adapter;

    private Button checkSwitchBtn;

    private ListView treeLv;
    private TextView confirmTv;
    private CheckBox historyCb;
    private SelectClassPop pop;

    /**
     * Nodes handed to the tree; they are refilled from mAllDatas or mHistoryDatas on each accepted
     * reply.
     */
    private List<MyNodeBean> mDatas = new ArrayList<>();
    private List<MyNodeBean> mAllDatas = new ArrayList<>();
    private List<MyNodeBean> mHistoryDatas = new ArrayList<>();
    private List<CampusListBean> campusListBeans, campusHistoryListBeans;
    /**
     * This list is posted as-is on confirm and cleared whenever the history box toggles.
     */
    private List<ClassListBean> selectClassListBeans;//选中的班级
    private TextView historyTv, tv_history;
    /**
     * Passed to the tree adapter both when it is built and in updateView; nothing in this class
     * changes it.
     */
    private boolean isHide = false;
    List<Node> nodes;
    List<ItemSchoolParent> saveItem;
    /**
     * Checked nodes are kept across rebuilds so initView can re-check them, matching by id and
     * name.
     */
    List<Node> saveCheckedNodes = new ArrayList<>();
    /**
     * Collects the observer of each request so that confirm can dispose of them together.
     */
    private ObserverReporter observerReporter;

    public SelectClassPop(Context context) {
        // mContext is assigned before initDatas runs because the request's subscriber casts it to
        // Activity, so the context passed in has to be an Activity.
        super(context);
        mContext = context;
        pop = this;
        initDatas();
    }

    private Context mContext;

    @Override
    public View onCreateContentView() {
        // Only inflates the layout; the views are looked up in initView after data has arrived.
        View view = createPopupById(R.layout.pop_select_class);
        return view;
    }


    public void initView() {

        // Runs after every accepted reply, and after an error that comes before any view is bound,
        // so it rebuilds the adapter from mDatas each time instead of updating it in place.
        treeLv = (ListView) findViewById(R.id.tree_lv);

        confirmTv = (TextView) findViewById(R.id.tv_confirm);
        historyCb = (CheckBox) findViewById(R.id.cb_look_history);
        historyTv = (TextView) findViewById(R.id.tv_history);
        confirmTv.setOnClickListener(this);

        historyCb.setOnCheckedChangeListener(this);
        historyTv.setOnClickListener(this);


        try {
            // Reflection exceptions from building the adapter are only logged, and binding then
            // goes on with whatever adapter the field holds.
            adapter = new MyTreeListViewAdapter<MyNodeBean>(treeLv, mContext, mDatas, 10, isHide);
            //获得到所有节点
            nodes = adapter.getmAllNodes();

            // Restores checks by finding, for each saved node, the first new node with the same id
            // and name. Example: a saved node with id 3 named "Class A" checks the first new node
            // with id 3 and that name.
            if (saveCheckedNodes != null && saveCheckedNodes.size() > 0) {
                if (nodes != null && nodes.size() > 0) {
                    for (Node node : saveCheckedNodes) {
                        for (Node node1 : nodes) {
                            if (node.getId() == node1.getId() && node.getName().equals(node1.getName())) {
                                node1.setChecked(true);
                                break;
                            }
                        }
                    }
                }
            }

            adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                }

                @Override
                public void onCheckChange(Node node, int position, List<Node> checkedNodes) {
                    // The selection list is updated for the single toggled node, while the saved
                    // checks are replaced by the adapter's whole checked set.
                    itemClick(node);
                    saveCheckedNodes.clear();
                    saveCheckedNodes.addAll(checkedNodes);
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        treeLv.setAdapter(adapter);
        adapter.updateView(isHide);

    }


    private void initDatas() {
        // Runs from the constructor, so the lists exist before the first reply, and the first
        // request always asks for current classes.
        campusListBeans = new ArrayList<>();
        campusHistoryListBeans = new ArrayList<>();
        selectClassListBeans = new ArrayList<>();
        getClassList(0);

    }

    private void getClassList(final int history) {
        // A history value of 0 requests current classes and any other value requests history
        // classes; an accepted reply rebuilds the tree through initView.
        DefaultSubscriber<BaseNetResponse<List<CampusListBean>>> observer = new DefaultSubscriber<BaseNetResponse<List<CampusListBean>>>((Activity) mContext, false) {
            @Override
            protected void onSafeNext(BaseNetResponse<List<CampusListBean>> baseResponse) {
                // Drops any reply that no longer matches the checkbox, so a late reply cannot
                // overwrite the tree the user switched to. For example, a reply for history 0 that
                // arrives after the box was checked is ignored. Before initView runs historyCb is
                // null, and every reply is accepted.
                if (historyCb != null && historyCb.isChecked() != (history != 0)) {
                    return;
                }
                List<CampusListBean> campusListBeanList = baseResponse.getData();
                // A null response is treated as an empty list, so the tree is rebuilt empty.
                if (campusListBeanList == null) {
                    campusListBeanList = new ArrayList<>();
                }
                if (campusListBeanList != null) {
                    mDatas.clear();
                    if (history == 0) {
                        mAllDatas.clear();
                        campusListBeans.clear();
                        campusListBeans.addAll(campusListBeanList);
                        // Campus i gets id i with parent -1, and its class j gets id campus-count
                        // + j with parent i. Example: two campuses with 3 and 1 classes give roots
                        // 0 and 1, children 2, 3 and 4 under 0, and child 2 under 1.
                        for (int i = 0; i < campusListBeanList.size(); i++) {
                            //从一级节点遍历id加1
                            mAllDatas.add(new MyNodeBean(i, -1, campusListBeanList.get(i).getCampus_name()));
                            for (int j = 0; j < campusListBeanList.get(i).getList().size(); j++) {
                                mAllDatas.add(new MyNodeBean(campusListBeanList.size() + j, i, campusListBeanList.get(i).getList().get(j).getClass_name()));
                            }

                        }
                        mDatas.addAll(mAllDatas);
                    } else {
                        campusHistoryListBeans.clear();
                        mHistoryDatas.clear();
                        campusHistoryListBeans.addAll(campusListBeanList);

                        for (int i = 0; i < campusListBeanList.size(); i++) {

                            //从一级节点遍历id加1
                            mHistoryDatas.add(new MyNodeBean(i, -1, campusListBeanList.get(i).getCampus_name()));

                            for (int j = 0; j < campusListBeanList.get(i).getList().size(); j++) {
                                //已结课的班级名称前加标记
                                if (campusListBeanList.get(i).getList().get(j).getStatus() == 2) {
                                    mHistoryDatas.add(new MyNodeBean(campusListBeanList.size() + j, i, "(结课)" + campusListBeanList.get(i).getList().get(j).getClass_name()));
                                } else {
                                    mHistoryDatas.add(new MyNodeBean(campusListBeanList.size() + j, i, campusListBeanList.get(i).getList().get(j).getClass_name()));
                                }
                            }
                        }
                        mDatas.addAll(mHistoryDatas);
                    }
                }
                initView();
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
                // On failure the tree is built once from whatever mDatas holds, and only if
                // initView has not run yet, which is when confirmTv is still null.
                if (confirmTv == null) {
                    initView();
                }
            }
        };
        // Registered before subscribing so that confirm can dispose of this request together with
        // the others.
        addDisposableObserver(observer);
        // The request body carries only the history flag; a JSONException while building it is
        // just logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("history", history);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post("https://api.example/app/student/class_list")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseNetResponse<List<CampusListBean>>>() {
                })
                .compose(RxSchedulers.io_net_main())
                .subscribe(observer);
    }

    public void addDisposableObserver(DisposableObserver disposableObserver) {
        // The reporter is created the first time an observer is added.
        if (null == observerReporter) {
            observerReporter = new ObserverReporter();
        }
        observerReporter.addDisposableObserver(disposableObserver);
    }

    //根据节点名称查找对应校区的位置
    private int getCurPosition(Node node) {
        // Returns the index of the first campus, in the list that matches the checkbox, whose name
        // equals the node's name. Because matching is by name only, duplicate campus names resolve
        // to the first one.
        int temp = 0;
        List<CampusListBean> temps = new ArrayList<>();
        if (historyCb.isChecked()) {
            temps = campusHistoryListBeans;
        } else {
            temps = campusListBeans;
        }
        for (int i = 0; i < temps.size(); i++) {
            temp += temps.get(i).getList().size() + 1;
            if (temps.get(i).getCampus_name().equals(node.getName())) {
                return i;
            }
        }
        //这里有可能存在为0的情况
        return 0;
    }

    //获得点击的children节点,需要根据跟节点的的位置来确定点击的是第几个子节点
    private int getChildPos(Node node, int parentPos) {
        // Finds the child's index within campus parentPos by class name, after removing the first
        // 4 characters when the name contains the (结课) marker. The name match runs only on the
        // last pass of the outer loop. It returns 0 when the campus has no classes or no class
        // name matches.
        List<CampusListBean> temps = new ArrayList<>();
        if (historyCb.isChecked()) {
            temps = campusHistoryListBeans;
        } else {
            temps = campusListBeans;
        }

        String name = node.getName();
        if (name.indexOf("(结课)") != -1) {
            name = name.substring(4);
        }
        for (int j = 0; j < temps.get(parentPos).getList().size(); j++) {
            if (j == temps.get(parentPos).getList().size() - 1) {
                for (int i = 0; i < temps.get(parentPos).getList().size(); i++) {
                    if (name.equals(temps.get(parentPos).getList().get(i).getClass_name())) {
                        return i;
                    }
                }

            }
        }
        return 0;
    }

    private void itemClick(Node node) {
        // The campus list is copied from the one that matches the checkbox, so it must agree with
        // the list the tree was built from.
        List<CampusListBean> temps = new ArrayList<>();
        if (historyCb.isChecked()) {
            temps.addAll(campusHistoryListBeans);
        } else {
            temps.addAll(campusListBeans);
        }
        // A root node is a campus: checking it adds its classes and unchecking it removes them.
        if (node.getParent() == null) {
            List<ClassListBean> curSelectClassBeans = temps.get(getCurPosition(node)).getList();
            // Checking a campus adds those of its classes that are not already selected.
            if (node.isChecked()) {

                // Each class of the campus is added only if no selected entry has the same class
                // id, so checking a campus twice adds nothing new.
                for (int j = 0; j < curSelectClassBeans.size(); j++) {
                    boolean isCheckBox = false;
                    for (int i = 0; i < selectClassListBeans.size(); i++) {
                        if (selectClassListBeans.get(i).getClass_id() == curSelectClassBeans.get(j).getClass_id()) {
                            isCheckBox = true;
                            break;
                        }
                    }
                    if (!isCheckBox) {
                        selectClassListBeans.add(curSelectClassBeans.get(j));
                    }
                }
            } else {
                selectClassListBeans.iterator();
                selectClassListBeans.size();
                // The snapshot only fixes the index range. Indices are walked from the end so that
                // a removal never shifts an entry still to be visited, and each index is removed
                // at most once because the inner loop breaks on a match.
                List<ClassListBean> tempSelectClassListBeans = new ArrayList<>();
                tempSelectClassListBeans.addAll(selectClassListBeans);
                for (int i = tempSelectClassListBeans.size() - 1; i >= 0; i--) {
                    for (int j = 0; j < curSelectClassBeans.size(); j++) {
                        if (selectClassListBeans.size() > 0) {
                            int classId = selectClassListBeans.get(i).getClass_id();
                            if (classId == curSelectClassBeans.get(j).getClass_id()) {
                                selectClassListBeans.remove(i);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }

        } else {
            // A child node is a class: its ClassListBean is found through its parent campus's
            // position and getChildPos.
            int parentPosition = getCurPosition(node.getParent());
            // Checking appends the class with no duplicate check, and unchecking removes every
            // selected entry with that class id.
            if (node.isChecked()) {
                selectClassListBeans.add(temps.get(parentPosition).getList().get(getChildPos(node, parentPosition)));
            } else {
                Iterator<ClassListBean> it = selectClassListBeans.iterator();
                while (it.hasNext()) {
                    if (it.next().getClass_id() == temps.get(parentPosition).getList().get(getChildPos(node, parentPosition)).getClass_id()) {
                        it.remove();
                    }
                }
            }
        }

    }


    //点击查看历史更新数据
    public void refreshList() {
        // Requests again the list that matches the checkbox; unlike onCheckedChanged, it keeps the
        // current selection and saved checks.
        if (historyCb.isChecked()) {
            getClassList(1);
        } else {
            getClassList(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm closes the popup, posts the selection list itself in a ClassListBeansEvent, and
        // then disposes of the tracked requests.
        if (v.getId() == R.id.tv_confirm) {
            this.dismiss();
            EventBus.getDefault().post(new ClassListBeansEvent(selectClassListBeans));
            if (observerReporter != null) {
                observerReporter.dispose();
            }

        } else if (v.getId() == R.id.tv_history) {
            // Tapping the label toggles the box, which fires onCheckedChanged and reloads the
            // list.
            historyCb.setChecked(!historyCb.isChecked());
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The selection and saved checks are cleared first because the tree is rebuilt from the
        // other list, and initView would otherwise re-apply checks that no longer apply.
        selectClassListBeans.clear();
        saveCheckedNodes.clear();
        if (historyCb.isChecked()) {
            getClassList(1);
        } else {
            getClassList(0);
        }

    }
}
