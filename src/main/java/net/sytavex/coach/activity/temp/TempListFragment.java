/*
 * Fetches one homework template's details from the server and shows its content items in a
 * vertical RecyclerView. newInstance stores htid and title in the fragment arguments. initView
 * reads them back and starts the request at once. The subscriber's onSafeNext then builds the list
 * adapter from the response's content.
 */
package net.sytavex.coach.activity.temp;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseFragment;
import com.luojilab.component.basiclib.baserx.BaseNetResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.coach.R;
import net.sytavex.coach.adapter.TempChildWorkAdapter;
import net.sytavex.coach.bean.TempDetailsBean;
import net.sytavex.coach.bean.WorkContent;

import org.json.JSONException;
import org.json.JSONObject;

public class TempListFragment extends BaseFragment {

    /**
     * Both start as empty strings and are overwritten from the arguments in initView.
     */
    private String mHtid = "";
    private String mTitle = "";
    private RecyclerView rv;
    /**
     * Holds the content list from the last successful response; each response replaces it.
     */
    List<WorkContent> workContentList;

    public static Fragment newInstance(String htid, String title) {
        Fragment tempListFragment = new TempListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TempListActivity.EXTRA_HTID, htid);
        bundle.putString(TempListActivity.EXTRA_TITLE, title);
        tempListFragment.setArguments(bundle);
        return tempListFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_temp_list;
    }

    @Override
    protected void initView(View view) {
        // requireArguments throws IllegalStateException when no arguments were set, so this
        // fragment must be created through newInstance.
        mHtid = requireArguments().getString(TempListActivity.EXTRA_HTID);
        mTitle = requireArguments().getString(TempListActivity.EXTRA_TITLE);
        rv = view.findViewById(R.id.rv_temp_work);
        updataTempList();
    }

    private void updataTempList() {
        // On success the subscriber installs a vertical list with a TempChildWorkAdapter over the
        // content; errors get only the default handling.
        DefaultSubscriber<BaseNetResponse<TempDetailsBean>> observer = new DefaultSubscriber<BaseNetResponse<TempDetailsBean>>(requireActivity(), false) {
            @Override
            protected void onSafeNext(BaseNetResponse<TempDetailsBean> baseResponse) {
                // The new ArrayList is replaced on the next line, so the adapter shows exactly the
                // list that getContent() returns.
                workContentList = new ArrayList<>();
                workContentList = baseResponse.getData().getContent();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TempListFragment.this.mContext);
                rv.setLayoutManager(linearLayoutManager);
                rv.setAdapter(new TempChildWorkAdapter(workContentList, getActivity()));
            }

            @Override
            protected void _onError(WrapperException ex) {
                super._onError(ex);
            }
        };
        addDisposableObserver(observer);
        JSONObject jsonObject = new JSONObject();
        try {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric htid, and
            // only JSONException is caught here; a value of "42" is sent as {"id":42}.
            jsonObject.put("id", Integer.valueOf(mHtid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gson parses the reply through the TypeToken into BaseNetResponse<TempDetailsBean> before
        // it reaches the subscriber.
        Rx2AndroidNetworking.post("https://api.example/app/student/homework/template_detail")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseNetResponse<TempDetailsBean>>() {})
                .compose(RxSchedulers.io_net_main())
                .subscribe(observer);
    }



}
