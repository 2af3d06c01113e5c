/*
 * Plugs into the flow of PreviewWorkActivity by overriding its two hooks: initView sets the title
 * from getTitleRes and then calls loadAuditdata, which here posts the answer id instead of reading
 * the "auditdata" extra. The reply's project JSON goes to the inherited showProject, which builds
 * the read-only board and wires the tags as it does for the parent.
 */
package net.sytavex.record.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.HashMap;
import java.util.Map;

import net.sytavex.aroutenavigate.ConstantUrl;
import net.sytavex.record.R;
import net.sytavex.record.api.RecordApiConstant;
import net.sytavex.record.bean.AuditDetail;

/**
 * A graded answer picture by its answer id (extra "answerid"): its correction is fetched from the
 * server and shown as the work preview shows one.
 */
@Route(path = ConstantUrl.RECORD_PREVIEWCORRECTED)
public class PreviewCorrectedActivity extends PreviewWorkActivity {

    @Override
    protected int getTitleRes() {
        // Read once by the inherited initView for the top bar's centre text.
        return R.string.re_preview_corrected;
    }

    @Override
    protected void loadAuditdata() {
        Map<String, Integer> body = new HashMap<>();
        // A missing extra gives answer id 0, which is still posted.
        body.put("answerid", getIntent().getIntExtra("answerid", 0));
        DefaultSubscriber<BaseResponse<AuditDetail>> observer = new DefaultSubscriber<BaseResponse<AuditDetail>>(this, true) {
            @Override
            public void onSafeNext(BaseResponse<AuditDetail> response) {
                // A reply without data passes null on, and showProject then sets up an empty board
                // without parsing anything.
                AuditDetail detail = response.getData();
                showProject(detail == null ? null : detail.getAuditdata());
            }
        };
        // Registered with the activity before subscribe, so the observer is in its list before any
        // reply can arrive.
        addDisposableObserver(observer);
        // The TypeToken keeps the generic type, so the parser builds BaseResponse<AuditDetail>
        // rather than a raw map.
        Rx2AndroidNetworking.post(RecordApiConstant.HOMEWORK_CORRECTED_PICTURE)
                .addApplicationJsonBody(body)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<AuditDetail>>() {})
                .compose(RxSchedulers.<BaseResponse<AuditDetail>>io_main())
                .subscribe(observer);
    }
}
