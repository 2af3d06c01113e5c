/*
 * Plays one homework video full screen in portrait and measures how long it was actually watched.
 * onCreate builds the video view and its controller, starts playback and attaches a state
 * listener. The listener and onBackPressed share startTime and duration, and add each playing
 * interval in milliseconds. On back, the total in whole seconds goes back as the "witch_time"
 * extra with RESULT_OK. upDataViewingDuration posts a watched time for the current child work to
 * the server.
 */
package net.sytavex.coach.activity.submitwork;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.listener.OnVideoViewStateChangeListener;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.baserx.WrapperException;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import net.sytavex.coach.api.ApiConstant;
import net.sytavex.media.controller.FullScreenController;
import net.sytavex.media.videoview.PortraitFullScreenIjkVideoView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildHomeWorkFullScreenVideoPlayActivity extends AppCompatActivity {

    /**
     * Millisecond timestamps: startTime marks the start of the interval being timed and stays 0
     * until playback first starts, and duration is the running watched total.
     */
    long startTime = 0, endTime, duration;
    int currentChildWorkId;
    final private String VIDEO_TIME = "VIDEO_TIME";
    private PortraitFullScreenIjkVideoView ijkVideoView;
    private long videoTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String videoUrl = intent.getStringExtra("videoUrl");
        // Defaults to 0 when the launch intent carries no id; upDataViewingDuration sends it as
        // "id".
        currentChildWorkId = intent.getIntExtra("currentChildWorkId", 0);
        videoTime = intent.getLongExtra(VIDEO_TIME, 0);

        ijkVideoView = new PortraitFullScreenIjkVideoView(this);
        setContentView(ijkVideoView);

        ijkVideoView.setUrl(videoUrl);
        FullScreenController controller = new FullScreenController(this, ijkVideoView);
        controller.setTitle(title);
        ijkVideoView.setVideoController(controller);

        // The listener is attached after start(), so it only sees state changes reported from then
        // on.
        ijkVideoView.start();

        ijkVideoView.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                // Skipped until the first playing state has set startTime. After that, if the
                // player is playing, the interval since startTime is added and a new one starts
                // now, so a change 4000 ms after startTime adds 4000 ms.
                if (startTime != 0) {
                    long now = System.currentTimeMillis();
                    if (ijkVideoView.isPlaying()) {
                        duration = duration + (now - startTime);
                    }
                    startTime = now;
                }
            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case 3: //播放中
                        startTime = System.currentTimeMillis();
                        // Hands the controller the interval start, the total so far and the
                        // launching intent, with true only in the playing case.
                        controller.setResultValue(startTime, duration, getIntent(), true);
                        break;
                    case 4:    //暂停
                        endTime = System.currentTimeMillis();
                        // Example: playing began at 10000 and the pause arrives at 25000, so 15000
                        // ms is added to the total.
                        duration = duration + (endTime - startTime);
                        controller.setResultValue(startTime, duration, getIntent(), false);
                        break;
                    case 5: //播放结束
                        endTime = System.currentTimeMillis();
                        duration = duration + (endTime - startTime);
                        controller.setResultValue(startTime, duration, getIntent(), false);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /***
     *  传入视频观看时长
     * @param time
     */
    public void upDataViewingDuration(long time) {

        final DefaultSubscriber<BaseResponse> observer = new DefaultSubscriber<BaseResponse>(this, true) {
            @Override
            protected void onSafeNext(BaseResponse next) {
            }

            @Override
            protected void _onError(WrapperException e) {
                super._onError(e);
            }
        };
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", currentChildWorkId);
            // Milliseconds become whole seconds by integer division, so 2500 ms is sent as 2.
            jsonObject.put("time", (time / 1000));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A successful response is ignored, and errors fall through to the subscriber's default
        // handling.
        Rx2AndroidNetworking.post(ApiConstant.HOMEWORKDESCRIPTION_DURATION)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>() {
                })
                .compose(RxSchedulers.<BaseResponse>io_main())
                .subscribe(observer);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses while the activity is not in front; onResume resumes it.
        ijkVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ijkVideoView.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ijkVideoView.release();

    }

    @Override
    public void onBackPressed() {
        if (ijkVideoView.isPlaying()) {
            // Closes the interval that is still open so the result counts it. startTime moves to
            // now so a later state callback does not add the same span again.
            endTime = System.currentTimeMillis();
            duration = duration + (endTime - startTime);
            startTime = endTime;
        }
        Intent intent = getIntent();
        // Sent in whole seconds, so a 15000 ms total is returned as 15 under the key "witch_time".
        intent.putExtra("witch_time", duration / 1000);
        setResult(RESULT_OK, intent);
        // The video view gets the back press first, and the activity finishes only when the view
        // does not consume it.
        if (!ijkVideoView.onBackPressed()) {
            finish();
        }
    }
}
