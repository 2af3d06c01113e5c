/*
 * Lets a logged-in student change their password. Submit runs local checks on the three fields,
 * then posts the old and new password as a JSON body to the reset endpoint. On a success response
 * the stored token is cleared. The app is then restarted at LogoutBridgeActivity on a fresh task,
 * so the user has to sign in again with the new password.
 */
package net.sytavex.setting.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseUI.LogoutBridgeActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.manager.UserManager;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import net.sytavex.setting.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPassWordActivity extends BaseActivity {

    private AppCompatEditText mEditInputOldPsd;
    private AppCompatEditText mEditInputNewPsd;
    private AppCompatEditText mEditInputVerifyPsd;
    private SuperTextView mCommit;
    private TopBar mTopBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.pe_settings_password;
    }

    @Override
    protected void initView() {
        // findView runs before initTopBar because it assigns mTopBar and attaches the submit
        // listener.
        findView();
        initTopBar();
    }

    private void initTopBar() {
        mTopBar.setCenterText(getSafeString(R.string.pe_to_alter_psd));
    }

    private void findView() {
        mTopBar = findViewById(R.id.topBar);
        mEditInputOldPsd = findViewById(R.id.edit_input_old_psd);
        mEditInputNewPsd = findViewById(R.id.edit_input_new_psd);
        mEditInputVerifyPsd = findViewById(R.id.edit_input_verify_psd);
        mCommit = findViewById(R.id.commit);
        // Only the old-password field is masked in code; the new and confirm fields keep whatever
        // input type the layout gives them.
        mEditInputOldPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassWord();
            }
        });
    }

    /**
     * Runs the checks in order; the first failure shows its toast and stops. Inputs are trimmed,
     * so a whitespace-only field counts as empty. Example: old "abc", new "123", confirm "124"
     * passes the empty checks, fails equality, shows the mismatch toast and sends no request.
     */
    private void checkPassWord() {
        String oldPsd = mEditInputOldPsd.getText().toString().trim();
        String newPsd = mEditInputNewPsd.getText().toString().trim();
        String verifyPsd = mEditInputVerifyPsd.getText().toString().trim();

        if (TextUtils.isEmpty(oldPsd)) {
            ToastUtils.showShort(getSafeString(R.string.pe_input_old_psd));
            return;
        }
        if (TextUtils.isEmpty(newPsd)) {
            ToastUtils.showShort(getSafeString(R.string.pe_input_new_psd));
            return;
        }
        if (TextUtils.isEmpty(verifyPsd)) {
            ToastUtils.showShort(getSafeString(R.string.pe_verify_psd));
            return;
        }

        if (!newPsd.equals(verifyPsd)) {
            ToastUtils.showShort(getSafeString(R.string.pe_input_new_psd_unanimous));
            return;
        }

        // Reached only when all three fields are non-empty and the new and confirm values are
        // equal.
        requestCheckPsd(oldPsd, newPsd, verifyPsd);
    }

    /**
     * Builds the request body, then registers the observer and subscribes it to the POST parsed as
     * a BaseResponse.
     */
    private void requestCheckPsd(String oldPsd, String newPsd, String verifyPsd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("old_password", oldPsd);
            // The confirm value is sent as the new password; it equals newPsd here because
            // checkPassWord already compared them.
            jsonObject.put("password", verifyPsd);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultSubscriber<BaseResponse> observer = new DefaultSubscriber<BaseResponse>(this, true) {
            @Override
            protected void onSafeNext(@NonNull BaseResponse baseResponse) {
                // Runs with the parsed response. The success toast comes first, then the session
                // token is cleared before the restart.
                ToastUtils.showShort(getSafeString(R.string.pe_setting_psd_success));
                UserManager.Companion.clearToken();
                restart();
            }

        };

        // The observer is handed to the base activity before subscribing, so it is tracked from
        // the moment the request starts.
        addDisposableObserver(observer);

        Rx2AndroidNetworking.post("https://schoolapi.example-school.example/app/student/reset_password")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    private void restart() {
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so Back
        // cannot return to screens from the old session.
        Intent intent = new Intent(this, LogoutBridgeActivity.class);
        // 清除activity栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
