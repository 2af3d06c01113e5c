/*
 * Reports cloud-disk video sessions to the server through the base class's hooks. recordStart
 * posts clsid and resid and keeps the PlayRecode from the response. recordComplete sends that
 * record's serial id with durations in seconds. The end report depends on the start response: if
 * it hasn't arrived yet or failed, the end report is dropped. Network errors are swallowed in both
 * calls.
 */
package net.sytavex.media.helper;

import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.ErrorSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.HashMap;
import java.util.Map;

import net.sytavex.media.api.MediaApiConstant;

import timber.log.Timber;

public class CloudDiskVideoPlayRecordHepler extends BaseVideoPlayRecordHepler {
  private final static String TAG = "CloudDiskVideoPlayRecordHepler";
  private int clsid;
  private int resid;
  /**
   * Set in the start response callback and read by recordComplete; null until that response
   * arrives and after every reset.
   */
  private PlayRecode playRecode;

  public CloudDiskVideoPlayRecordHepler(int clsid, int resid) {
    this.clsid = clsid;
    this.resid = resid;
  }

  @Override protected void recordStart() {
    Map<String, Object> params = new HashMap<>();
    params.put("clsid", clsid);
    params.put("resid", resid);
    Rx2AndroidNetworking.post(MediaApiConstant.CLOUD_DISK_PLAY_START)
        .addApplicationJsonBody(params)
        .build()
        .getParseObservable(new TypeToken<BaseResponse<PlayRecode>>() {
        })
        .compose(RxSchedulers.io_main())
        .subscribe(new ErrorSubscriber<BaseResponse<PlayRecode>>() {
          @Override public void onNext(BaseResponse<PlayRecode> postFile) {
            // The serial id in this record links the later end report to this start.
            playRecode = postFile.getData();
            Timber.d("playStart" + playRecode);
          }

          @Override public void onComplete() {

          }

          // Errors are swallowed, so playRecode stays null and the session's end report is
          // skipped.
          @Override protected void _onError(WrapperException e) {

          }
        });
  }

  @Override protected void recordComplete(long watchLength, long learnLength, long currentTime,
      boolean isNotNormal) {
    // No start record means no serial id to report against, so nothing is sent.
    if (playRecode == null) {
      return;
    }
    Map<String, Object> params = new HashMap<>();
    params.put("serialid", playRecode.getSerialid());
    params.put("clsid", clsid);
    // Integer division truncates to whole seconds: 2500 ms becomes 2.
    params.put("watchlength", (watchLength / 1000));
    params.put("learnlength", (learnLength / 1000));
    params.put("currenttime", (currentTime / 1000));//播放秒数
    // Sent as the string "1" or "0", not as a boolean.
    params.put("notnormal", isNotNormal ? "1" : "0");//是否非正常播放完成
    Rx2AndroidNetworking.post(MediaApiConstant.CLOUD_DISK_HOMEWORK_PLAY_END)
        .addApplicationJsonBody(params)
        .build()
        .getParseObservable(new TypeToken<BaseResponse>() {
        })
        .compose(RxSchedulers.io_main())
        .subscribe(new ErrorSubscriber<BaseResponse>() {
          @Override public void onNext(BaseResponse baseNetResponse) {
            Timber.d("playNormalCompletion" + baseNetResponse.getMsg());
          }

          @Override public void onComplete() {

          }

          @Override protected void _onError(WrapperException e) {

          }
        });
  }

  /**
   * Runs from start() before recordStart, so the previous session's serial id can't be reused.
   */
  @Override protected void resetAll() {
    super.resetAll();
    playRecode = null;
  }
}
