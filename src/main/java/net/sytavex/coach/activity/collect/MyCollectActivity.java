/*
 * Shows the user's collected items as tabbed pages: one "all subjects" page first, then one page
 * per subject name the server returns for the class id passed in the intent. initView reads that
 * class id and starts the subject request. Only the success callback calls initTabLayout, which
 * builds the tab titles, the page fragments and the ViewPager adapter, so no tabs exist until the
 * response arrives. Each page is a MyCollectFragment given the same class id and its own subject,
 * with an empty subject on the first page.
 */
package net.sytavex.coach.activity.collect;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.api.ApiConstant;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/coach/mycollect")
public class MyCollectActivity extends BaseActivity {

    /**
     * Keys shared with MyCollectFragment, which reads both of them back from its arguments bundle.
     */
    public static final String EXTRA_CLSID         = "extra_clsid";
    public static final String EXTRA_SUBJECT       = "extra_subject";

    private TopBar                  mTopbar;
    private SlidingTabLayout        tabLayout;
    private ViewPager vp;
    /**
     * Filled by initTabLayout in the same order as the tab titles; the pager adapter serves pages
     * straight from this list.
     */
    private List<Fragment> fragments   = new ArrayList<>();
    private String mClsid      = "";

    public static void goTo(Context context, String clsid) {
        Intent intent = new Intent(context, MyCollectActivity.class);
        intent.putExtra(EXTRA_CLSID, clsid);
        context.startActivity(intent);
    }

    @Override
    protected boolean fitsSystemWindows() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void initView() {
        mTopbar = findViewById(R.id.topbar);
        mTopbar.setCenterText(getSafeString(R.string.my_keep));

        // getStringExtra returns null when the extra is absent, and that value is then passed to
        // the subject request and to every page.
        mClsid = getIntent().getStringExtra(EXTRA_CLSID);
        // The tabs are built later, in the response callback, not here.
        getSubjectList();
    }

    private void initTabLayout(List<String> subjectList){
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);

        // One title slot more than there are subjects. With subjects [A, B], the titles become
        // "全部科目", A, B, and three fragments are added in the same order.
        String[] mTitles = new String[subjectList.size()+1];
        mTitles[0] = "全部科目";
        // An empty subject is what the first page later sends as its subject filter, matching its
        // all-subjects title.
        fragments.add(MyCollectFragment.newInstance(mClsid,""));
        for(int i=0;i < subjectList.size();i++){
            mTitles[i+1] = subjectList.get(i);
            fragments.add(MyCollectFragment.newInstance(mClsid,subjectList.get(i)));
        }
        // 2.绑定适配器
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }
        });
        // 3.将 SlidingTabLayout 和 ViewPager 进行关联
        tabLayout.setViewPager(vp, mTitles);
        // The limit equals the page count, so every page stays alive while off screen. With three
        // pages the limit is 3.
        vp.setOffscreenPageLimit(fragments != null ? fragments.size() : 0);
    }

    /**
     * Posts the class id and expects a list of subject names back. On error only the default
     * handling runs, so no tabs are built.
     */
    private void getSubjectList(){
        DefaultSubscriber<BaseResponse<List<String>>> oneObserver = new DefaultSubscriber<BaseResponse<List<String>>>(this, false) {
            @Override
            protected void onSafeNext(BaseResponse<List<String>> response) {
                initTabLayout(response.getData());
            }

            @Override
            protected void _onError(WrapperException e) {
                super._onError(e);
            }
        };
        addDisposableObserver(oneObserver);
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("clsid", mClsid);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The request body is {"clsid": mClsid}, and the response is parsed through the TypeToken
        // into a BaseResponse holding a list of strings.
        Rx2AndroidNetworking.post(ApiConstant.SCHOOL_APPSTUDENT_GETSUBJECT)
                .addJSONObjectBody(requestObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<List<String>>>(){})
                .compose(RxSchedulers.<BaseResponse<List<String>>>io_main())
                .subscribe(oneObserver);
    }
}
