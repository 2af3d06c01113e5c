/*
 * Input screen that creates a folder named by the typed text under a given parent folder and
 * class, then hands the name back to its caller. confirm posts the name, parentid and clsid as
 * JSON to the create-folder endpoint off the main thread. Only a successful response sets
 * RESULT_OK with the name under "result" and closes the screen.
 */
package net.sytavex.clouddisk.activity;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseInputActivity;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import net.sytavex.clouddisk.R;
import net.sytavex.clouddisk.api.CloudDiskApiConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateCloudDiskFolderActivity extends BaseInputActivity {
    private int parentid;
    private int clsid;

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // parentid defaults to -1 when the extra is missing and is sent as is.
        parentid = intent.getIntExtra("parentid", -1);
        clsid = intent.getIntExtra("clsid", 0);
    }

    @Override
    protected void confirm(final String content) {
        //提交数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", content);
            jsonObject.put("parentid", parentid);
            jsonObject.put("clsid", clsid);
        } catch (JSONException e) {
            // A put failure is only logged; the request is still sent with whatever fields were
            // set.
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(CloudDiskApiConstant.CREATE_FOLDER)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>() {
                })
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(new DefaultSubscriber<BaseResponse>(this, true) {
                    @Override
                    protected void onSafeNext(BaseResponse o) {
                        Intent intent = new Intent();
                        intent.putExtra("result", content);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

    }

    @Override
    protected String getHint() {
        return getSafeString(R.string.please_input_folder_name);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close fades out, whether after a successful create or a back press.
        overridePendingTransition(R.anim.fade_in_medium, R.anim.fade_out_medium);
    }
}
