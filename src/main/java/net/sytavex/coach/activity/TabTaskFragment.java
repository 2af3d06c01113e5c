/*
 * Shows a horizontal row of subject tabs above a pager of task lists. On creation it requests the
 * subject list and splits the response into parallel name and id lists. The names go to the tab
 * adapter, and both lists are passed to initFragments, which builds the pages. Tapping a tab moves
 * the pager to the page at the same index.
 */
package net.sytavex.coach.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseFragment;
import com.luojilab.component.basiclib.baseView.NoScrollViewPager;
import com.luojilab.component.basiclib.baserx.BaseNetResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.luojilab.component.basiclib.utils.util.SPUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.adapter.TabLayoutAdapter;
import net.sytavex.coach.bean.SubjectBean;

import org.json.JSONException;
import org.json.JSONObject;

public class TabTaskFragment extends BaseFragment {
    NoScrollViewPager viewPager;
    RecyclerView recycler;
    List<Fragment> mFragments = new ArrayList<>();
    TabLayoutAdapter tabLayoutAdapter;
    private static String TOKEN_KEY = "x-access-token";
    /**
     * Filled from the "sp_vvstu" preferences each time getSubjects runs.
     */
    private String tokenValue;

    /**
     * Takes no arguments; subjects are loaded from the server in initView.
     */
    public static Fragment newInstance() {
        Fragment fragment = new TabTaskFragment();
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab_task;
    }

    @Override
    protected void initView(View rootView) {
        viewPager = rootView.findViewById(R.id.viewpager);
        recycler = rootView.findViewById(R.id.recycler);
        tabLayoutAdapter = new TabLayoutAdapter();
        // The clicked position is passed straight to the pager as a page index.
        tabLayoutAdapter.setOnItemClickListener(new TabLayoutAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String classListBean, int position) {
                viewPager.setCurrentItem(position);
            }
        });
        recycler.setAdapter(tabLayoutAdapter);
        recycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        // Called after the adapter is attached, so the response can fill it.
        getSubjects();



    }
    /**
     * 请求科目列表
     */
    private void getSubjects() {

        //1.获取缓存中的数据
        tokenValue = SPUtils.getInstance("sp_vvstu").getString("tag_token");
        // class_id is always 0 for this request.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("class_id", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultSubscriber<BaseNetResponse<List<SubjectBean>>> mObservable = new DefaultSubscriber<BaseNetResponse<List<SubjectBean>>>(requireActivity(), false) {
            @Override
            protected void onSafeNext(BaseNetResponse<List<SubjectBean>> listBaseResponse) {
                // Names and ids are added at the same index, so subject i's name and id stay
                // paired for initFragments.
                List<SubjectBean> subjectBeans = listBaseResponse.getData();
                List<String> strSubjects = new ArrayList<>();
                List<Integer> subjectIds = new ArrayList<>();
                for (int i = 0, num = subjectBeans.size(); i < num; i++) {
                    strSubjects.add(subjectBeans.get(i).getSubject_name());
                    subjectIds.add(subjectBeans.get(i).getSubject_id());
                }
                // The tab labels hold only the subject names, without the leading page that
                // initFragments adds.
                tabLayoutAdapter.setClassList(strSubjects);
                initFragments(strSubjects,subjectIds);
            }


            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(mObservable);
        Rx2AndroidNetworking.post("https://api.school.example/app/student/subject_list")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseNetResponse<List<SubjectBean>>>() {
                })
                .compose(RxSchedulers.io_net_main())
                .subscribe(mObservable);
    }
    /**
     * Page 0 is a task list with "" and id 0, and subject i goes on page i+1, so two subjects give
     * three pages.
     */
    private void initFragments(List<String> lists, List<Integer> subjectIds) {
        // Clearing first lets a repeated response rebuild the pages rather than add to them.
        mFragments.clear();
        mFragments.add(TaskListFragment.newInstance("",0));
      for(int i=0;i<lists.size();i++){
          mFragments.add(TaskListFragment.newInstance(lists.get(i),subjectIds.get(i)));
      }

        // A new adapter is set each time, reading pages from mFragments through the child fragment
        // manager, so the pages belong to this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });

    }
}
