/*
 * Ties screen capture and audio capture to one listener. prepare stores the crop params; start
 * builds a Capture and an AudioCapture, gives each the current listener and starts both.
 * setCropPos, pauseVideo and resumeVideo act only on video, and stop shuts down video first, then
 * audio; before start, the null checks make these calls do nothing.
 */
package wkb.core2.opengllive.capture;

import android.media.projection.MediaProjection;

import wkb.core2.recorderutil2.CropParams;

public class Live {

    private CropParams cropParams;
    private Capture capturer;
    private AudioCapture audioCapture;
    private OnBufferAvailableListener onBufferAvailableListener;

    public void setOnBufferAvailableListener(OnBufferAvailableListener onBufferAvailableListener) {
        this.onBufferAvailableListener = onBufferAvailableListener;
    }

    public void prepare(CropParams cropParams) {

        this.cropParams = cropParams;
    }

    /**
     * prepare must come first, since Capture's constructor reads sizes from cropParams. The
     * listener is copied into both captures here, so setting it after start does not reach them.
     */
    public void start(MediaProjection mediaProjection,int screenDensity) {

        capturer = new Capture(cropParams);
        capturer.setOnBufferAvailableListener(onBufferAvailableListener);
        capturer.prepare(mediaProjection, screenDensity);
        capturer.start();

        audioCapture = new AudioCapture();
        audioCapture.setOnBufferAvailableListener(onBufferAvailableListener);
        audioCapture.start();
    }

    public void setCropPos(CropParams cropParams) {
        if (capturer!=null) {
            capturer.setCropPos(cropParams);
        }
    }

    public void pauseVideo() {
        if (capturer!=null) {
            capturer.pause();
        }
    }
    public void resumeVideo() {
        if (capturer!=null) {
            capturer.resume();
        }
    }

    public void stop() {
           if (capturer!=null) {
               capturer.stop();
           }
            if (audioCapture!=null) {
                audioCapture.stop();
            }
    }
}
