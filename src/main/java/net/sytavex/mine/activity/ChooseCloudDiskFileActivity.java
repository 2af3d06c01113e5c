/*
 * Concrete picker routed at /mine/chooseclouddiskfile. It reads folderid and clsid from the launch
 * extras. On confirm it posts all chosen ids in one JSON request to the add-to-cloud-disk
 * endpoint. After a successful reply it returns RESULT_OK with the folderid extra and finishes.
 */
package net.sytavex.mine.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.mine.api.MineApiConstant;
import net.sytavex.mine.bean.AddFileRequestBean;

@Route(path = "/mine/chooseclouddiskfile")
public class ChooseCloudDiskFileActivity extends BaseChooseFileActivity {
    private int folderid;
    private int clsid;

    @Override
    public void initView() {
        // The extras are read before the base class builds tabs, pager and buttons.
        getIntentData();
        super.initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras both fields keep the int default 0. With extras present, a missing
        // folderid gives -1 and a missing clsid gives 0.
        if (bundle == null) {
            return;
        }
        folderid = bundle.getInt("folderid", -1);
        clsid = bundle.getInt("clsid", 0);
    }

    @Override
    protected void confirm(List<Integer> chooseList) {
        AddFileRequestBean addFileRequestBean = new AddFileRequestBean();
        addFileRequestBean.setResid(new ArrayList<Integer>());
        addFileRequestBean.setFolderid(folderid);
        addFileRequestBean.setClsid(clsid);
        // Lesson and resource ids share one resid list, in the order the base class merged them:
        // lessons first, then resources.
        addFileRequestBean.getResid().addAll(chooseList);
        DefaultSubscriber<BaseResponse> observer = new DefaultSubscriber<BaseResponse>(this, true) {
            @Override
            protected void onSafeNext(BaseResponse baseResponse) {
                Intent intent = new Intent();
                // Returns the same folderid that was posted in the request.
                intent.putExtra("folderid",folderid);
                setResult(RESULT_OK,intent);
                finish();
            }
        };
        addDisposableObserver(observer);
        Rx2AndroidNetworking.post(MineApiConstant.ADD_FILE_TO_CLOUD_DISK)
                .addApplicationJsonBody(addFileRequestBean)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

}
