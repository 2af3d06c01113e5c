/*
 * Lets the user pick a subject or, when launched with extra "type" equal to 2, one of the entries
 * passed in extra "classList", and returns the choice to the caller through setResult before
 * finishing. In subject mode it posts to the subject-list endpoint, keeps the full response in
 * list, and shows a copy with repeated subject names removed. Tapping a subject returns that bean
 * plus every response entry with the same subject name. Tapping in type 2 mode returns the tapped
 * passed-in entry.
 */
package net.sytavex.qa.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.classic.common.MultipleStatusView;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseUI.adapter.RecycleViewDivider;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.qa.R;
import net.sytavex.qa.api.QaApiConstant;
import net.sytavex.qa.bean.QaSubjectBean;

import timber.log.Timber;

/**
 * 选择学科界面
 */
public class ChooseSubjectActivity extends BaseActivity {
    private static final String TAG = "ChooseSubjectActivity";
    private RecyclerView rcy;
    private rcyAdapter rcyAdapter;
    /**
     * Receives the response copy that removeDuplicate trims in place, so after loading it is the
     * same object as removeList.
     */
    private ArrayList<QaSubjectBean> subList = new ArrayList<>();
    private List<QaSubjectBean> removeList;
    /**
     * Full response with no duplicates removed; setDataList searches it so every entry of a
     * subject can be returned, not just the first.
     */
    private List<QaSubjectBean> list;
    /**
     * Entries supplied by the caller; they are only shown and read in type 2 mode.
     */
    private ArrayList<QaSubjectBean> claList;
    private ArrayList<QaSubjectBean> classList = new ArrayList<>();
    private MultipleStatusView msv;
    private TopBar topbar;
    private int type;

    @Override
    protected int getLayoutResId() {
        return R.layout.qa_choose_subject;
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        type =intent.getIntExtra("type", 0);
        claList = intent.getParcelableArrayListExtra("classList");
        rcy = (RecyclerView) findViewById(R.id.rcy);
        topbar = (TopBar) findViewById(R.id.topbar);
        msv = (MultipleStatusView) findViewById(R.id.msv);

        initHeader();
        initRecyclerView();

    }

    private void initHeader() {
        // Only subject mode loads from the network; type 2 mode gets its rows from claList in
        // initRecyclerView.
        if (type == 2 ){

            topbar.setCenterText(getSafeString(R.string.choose_class));
        }else {

            topbar.setCenterText(getSafeString(R.string.choose_subject));
            msv.showLoading();
            getSubjectList();
        }
    }

    private void initRecyclerView() {
        rcy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rcyAdapter = new rcyAdapter(R.layout.qa_subject_item);
        rcy.setAdapter(rcyAdapter);
        rcy.addItemDecoration(setItemDecoration());

        rcyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                if (type != 2 ){
                    // Position indexes removeList because that deduplicated list is what the
                    // adapter shows in this mode.
                    QaSubjectBean qaSubjectBean = removeList.get(position);
                    classList.clear();
                    setDataList(qaSubjectBean.getSubject());
                    // Subject mode returns the bean under key "subjectBean" while type 2 mode uses
                    // "qaSubjectBean", so the caller must read the key that matches the mode it
                    // launched.
                    intent.putExtra("subjectBean", qaSubjectBean);
                    if (classList.size()>0 ){
                        intent.putParcelableArrayListExtra("classList", classList);
                    }
                }else {
                    // If claList is null or empty, the result is still RESULT_OK but carries no
                    // extra.
                    if (claList != null && claList.size()>0){
                        QaSubjectBean qaSubjectBean = claList.get(position);
                        intent.putExtra("qaSubjectBean", qaSubjectBean);
                    }
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        if (type == 2 ){
            rcyAdapter.setNewData(claList);
        }
    }

    //设置分割线
    private RecyclerView.ItemDecoration setItemDecoration() {
        return new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 2, 30, 0,
                getResources().getColor(R.color.line_color));
    }

    /**
     * 获取学科列表
     */
    private void getSubjectList() {
        DefaultSubscriber<BaseResponse<List<QaSubjectBean>>> observer = new  DefaultSubscriber<BaseResponse<List<QaSubjectBean>>>(this, false){
            @Override
            public void onSafeNext(BaseResponse<List<QaSubjectBean>> baseResponse) {
                Timber.d(baseResponse.getMsg());
                msv.showContent();
                list = baseResponse.getData();
                // A null or empty data list shows the empty state and leaves the adapter's rows
                // unchanged.
                if (list != null && list.size() > 0) {

                    // Clearing first keeps a repeated load from adding to earlier results;
                    // deduplicating this copy leaves list whole for setDataList.
                    subList.clear();
                    subList.addAll(list);
                    removeList = removeDuplicate(subList);
                    rcyAdapter.setNewData(removeList);
                }else {
                    msv.showEmpty();
                }

            }

        };
        addDisposableObserver(observer);
        Rx2AndroidNetworking.post(QaApiConstant.API_SUBJECT_LIST_QA)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<QaSubjectBean>>>() {
                }).compose(RxSchedulers.<BaseResponse<List<QaSubjectBean>>>io_main())
                .subscribe(observer);
    }

    //去除重复
    public List<QaSubjectBean> removeDuplicate(List<QaSubjectBean> list) {
        // Removes later entries whose subject equals an earlier one, keeping first occurrences,
        // and returns the same list object. The inner loop runs from the end, so removing index j
        // never shifts an index still to be checked. Example subjects [A,B,A,C,B]: i=0 removes
        // index 2 giving [A,B,C,B]; i=1 removes index 3 giving [A,B,C]; i=2 ends the loop.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getSubject().equals(list.get(i).getSubject())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }
    private class rcyAdapter extends BaseQuickAdapter<QaSubjectBean, BaseViewHolder>{

        public rcyAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, QaSubjectBean item) {
            // One row layout serves both modes: type 2 rows show the class name, the other rows
            // show the subject name.
            if (type == 2){
                helper.setText(R.id.tx_1, item.getClassname());
            }else {
                helper.setText(R.id.tx_1, item.getSubject());

            }



        }
    }
    //设置年级数据：通过选择的数据查找
    private void setDataList( String subject) {
        // Appends to classList every entry in the full response whose subject equals the chosen
        // one; entries (Math, c1), (Math, c2), (Art, c3) with Math chosen add the first two.
        // Nothing is added if list has not loaded.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                QaSubjectBean qaSubjectBean = list.get(i);
                if (subject.equals(qaSubjectBean.getSubject())) {
                    classList.add(qaSubjectBean);
                }

            }
        }


    }
}
