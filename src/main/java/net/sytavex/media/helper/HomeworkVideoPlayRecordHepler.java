/*
 * Reports homework video sessions to the server through the base class's hooks, keyed by taskid
 * and resid. recordStart posts the ids and keeps the PlayRecode from the response. recordComplete
 * sends its serial id with whole-second durations. When the end report gets a response, a
 * VideoPlayOverEvent goes out on the default EventBus. If the start response never arrived, the
 * end report and the event are both skipped. Network errors are swallowed.
 */
package net.sytavex.media.helper;

import com.bilibili.basicbean.event.VideoPlayOverEvent;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.ErrorSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.HashMap;
import java.util.Map;

import net.sytavex.media.api.MediaApiConstant;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class HomeworkVideoPlayRecordHepler extends BaseVideoPlayRecordHepler {
  private final static String TAG = "HomeworkVideoPlayRecordHepler";
  private int taskid;
  private int resid;
  /**
   * Filled by the start response and cleared by resetAll; recordComplete sends nothing while it is
   * null.
   */
  private PlayRecode playRecode;

  public HomeworkVideoPlayRecordHepler(int taskid, int resid) {
    this.taskid = taskid;
    this.resid = resid;
  }

  @Override protected void recordStart() {
    Map<String, Object> params = new HashMap<>();
    params.put("taskid", taskid);
    params.put("resid", resid);
    Rx2AndroidNetworking.post(MediaApiConstant.HOMEWORK_PLAY_START)
        .addApplicationJsonBody(params)
        .build()
        .getParseObservable(new TypeToken<BaseResponse<PlayRecode>>() {
        })
        .compose(RxSchedulers.io_main())
        .subscribe(new ErrorSubscriber<BaseResponse<PlayRecode>>() {
          @Override public void onNext(BaseResponse<PlayRecode> postFile) {
            // Its serial id ties the end report to this start.
            playRecode = postFile.getData();
            Timber.d("playStart" + playRecode);
          }

          @Override public void onComplete() {

          }

          // Errors are swallowed, leaving playRecode null, so this session sends no end report.
          @Override protected void _onError(WrapperException e) {

          }
        });
  }

  @Override protected void recordComplete(long watchLength, long learnLength, long currentTime,
      boolean isNotNormal) {
    // Without a start record there is no serial id, so no report is sent and no event is posted.
    if (playRecode == null) {
      return;
    }
    Map<String, Object> params = new HashMap<>();
    params.put("serialid", playRecode.getSerialid());
    params.put("taskid", taskid);
    // Milliseconds become truncated seconds: 59999 ms is sent as 59.
    params.put("watchlength", (watchLength / 1000));
    params.put("learnlength", (learnLength / 1000));
    params.put("currenttime", (currentTime / 1000));//播放秒数
    // Sent as the string "1" or "0".
    params.put("notnormal", isNotNormal ? "1" : "0");//是否非正常播放完成
    Rx2AndroidNetworking.post(MediaApiConstant.HOMEWORK_PLAY_END)
        .addApplicationJsonBody(params)
        .build()
        .getParseObservable(new TypeToken<BaseResponse>() {
        })
        .compose(RxSchedulers.io_main())
        .subscribe(new ErrorSubscriber<BaseResponse>() {
          @Override public void onNext(BaseResponse baseNetResponse) {
            Timber.d("playNormalCompletion" + baseNetResponse.getMsg());
            // The event follows only an end response that got back; an error or a skipped report
            // posts none.
            postOverEvent();
          }

          @Override public void onComplete() {

          }

          @Override protected void _onError(WrapperException e) {

          }
        });
  }

  private void postOverEvent() {
    // A new VideoPlayOverEvent goes to the default EventBus, with no data attached.
    EventBus.getDefault().post(new VideoPlayOverEvent());
  }

  @Override protected void resetAll() {
    // Called from start() before recordStart, so a new session never reuses the old serial id.
    super.resetAll();
    playRecode = null;
  }
}
