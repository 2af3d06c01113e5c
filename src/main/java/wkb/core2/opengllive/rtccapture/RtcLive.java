/*
 * Builds and drives one screen capture and one audio capture that share a listener, and forwards
 * crop and pause calls to the video side.
 */
package wkb.core2.opengllive.rtccapture;

import android.media.projection.MediaProjection;

import wkb.core2.recorderutil2.CropParams;

public class RtcLive {

    private CropParams cropParams;
    private RtcCapture capturer;

    private RtcAudioCapture rtcAudioCapture;
    private OnRtcBufferAvailableListener onBufferAvailableListener;

    public void setOnBufferAvailableListener(OnRtcBufferAvailableListener onBufferAvailableListener) {
        this.onBufferAvailableListener = onBufferAvailableListener;
    }

    public void prepare(CropParams cropParams) {
        // Must be called before start. The video capture is built from these params, rounds odd
        // cut sizes down in place, and fails on null.
        this.cropParams = cropParams;
    }

    /**
     * 开始
     */
    public void start(MediaProjection mediaProjection, int screenDensity) {
        //create capture
        capturer = new RtcCapture(cropParams);
        //set record callback
        capturer.setOnBufferAvailableListener(onBufferAvailableListener);
        //prepare for record
        capturer.prepare(mediaProjection, screenDensity);
        //start record
        capturer.start();

        //create audio capture
        rtcAudioCapture = new RtcAudioCapture();
        // Both captures report to the same listener: video through onScreenCaptureBufferAvailable
        // and audio through onAudioBufferAvailable.
        rtcAudioCapture.setOnBufferAvailableListener(onBufferAvailableListener);
        rtcAudioCapture.start();
    }

    /**
     * 设置位移
     * @param cropParams
     */
    public void setCropPos(CropParams cropParams) {
        // Before start, or before the sender thread has built its surfaces, the crop change is
        // dropped.
        if (capturer!=null)
            capturer.setCropPos(cropParams);
    }


    /**
     * 暂停视频
     */
    public void pauseVideo() {
        if (capturer!=null)
        capturer.pause();
    }


    /**
     * 回复视频
     */
    public void resumeVideo() {
        if (capturer!=null)
        capturer.resume();
    }


    /**
     * 停止
     */
    public void stop(){
        if (capturer!=null)capturer.stop();
        // Video stops first, then the audio thread is joined, and either step is skipped if start
        // never ran.
        if (rtcAudioCapture!=null)rtcAudioCapture.stop();
    }



}
