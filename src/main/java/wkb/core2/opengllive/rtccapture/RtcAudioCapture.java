/*
 * Pulls PCM bytes from two circular buffers, one from the UI MP3 player and one from the MP4
 * player, and hands them to a listener on its own worker thread. Each pass of that thread takes at
 * least 200 ms. start registers both buffers with an AudioChannel, raises flag 1 on each player
 * and launches the thread. stop reverses those steps and joins the thread. When both buffers hold
 * data the channel fills a mixed chunk, otherwise the one non-empty buffer is read directly. pause
 * and contine only toggle a flag the loop checks, so the thread and the registrations stay in
 * place.
 */
package wkb.core2.opengllive.rtccapture;

import java.util.concurrent.atomic.AtomicBoolean;

import net.ixrono.utils.audioutils.AudioChannel;
import net.ixrono.utils.treasure.CircularByteBuffer;

import wkb.core2.canvas.CanvasUtils;

public class RtcAudioCapture {

    private CircularByteBuffer audioOutputByteBuffer,videoOutputByteBuffer;

    /**
     * Both output buffers are added here on start and removed on stop, and mixed reads go through
     * it.
     */
    private AudioChannel audioChannel;
    private byte[] mBuffer;
    private Thread mRecordThread;
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private AtomicBoolean pause = new AtomicBoolean(false);
    private OnRtcBufferAvailableListener onBufferAvailableListener;

    {
        audioChannel = new AudioChannel();
        mBuffer = new byte[1764 << 1];
    }

    public RtcAudioCapture() {

    }

    public void setOnBufferAvailableListener(OnRtcBufferAvailableListener onBufferAvailableListener) {
        this.onBufferAvailableListener = onBufferAvailableListener;
    }

    public void start(){
        if (isRunning.get()){
            return;
        }
        audioOutputByteBuffer = CanvasUtils.getInstance().getUIMP3Player().getOutputByteBuffer(1);
        CanvasUtils.getInstance().getUIMP3Player().setFlag(1,true);
        videoOutputByteBuffer = CanvasUtils.getInstance().getSuperMP4Player().getOutputByteBuffer(1);
        CanvasUtils.getInstance().getSuperMP4Player().setFlag(1,true);
        addAudioChannel(audioOutputByteBuffer);
        addAudioChannel(videoOutputByteBuffer);
        // A fresh flag means a capture that was paused before stop starts again unpaused.
        pause = new AtomicBoolean(false);
        isRunning.set(true);
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                 doCapture();
            }
        });
        mRecordThread.start();
    }

    private void doCapture() {
        // Each pass reads whatever is buffered and then sleeps for the rest of a 200 ms period.
        // For example, a pass taking 30 ms sleeps for 170 ms.
        while (isRunning.get()) {
            long t1 = System.nanoTime();
            if (pause.get()){
                continue;
            }
            try {
                if (onBufferAvailableListener!=null){
                    int audioAvailable = audioOutputByteBuffer.getAvailable();
                    int videoAvailable = videoOutputByteBuffer.getAvailable();
                    if (audioAvailable>0||videoAvailable>0){
                        boolean mixVideoAndAudio = audioAvailable>0&&videoAvailable>0;
                        byte[] pcmBytes;
                        if (mixVideoAndAudio){
                            // The mixed chunk is as long as the shorter buffer. With 4000 bytes of
                            // audio and 2500 of video, a 2500-byte array is filled.
                            int available = Math.min(audioAvailable, videoAvailable);
                            byte[] data = new byte[available];
                            audioChannel.getMixAudioData(data);
                            pcmBytes = data;
                        }else if (audioAvailable>0){
                            byte[] data = new byte[audioAvailable];
                            audioOutputByteBuffer.getInputStream().read(data);
                            pcmBytes = data;
                        }else {
                            byte[] data = new byte[videoAvailable];
                            videoOutputByteBuffer.getInputStream().read(data);
                            pcmBytes = data;
                        }
                        // The two trailing arguments are fixed and do not depend on what the
                        // players produce.
                        onBufferAvailableListener.onAudioBufferAvailable(pcmBytes,44100,2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                long time = (System.nanoTime() - t1) / (1000000);
                long l = 200L - time;
                if (l > 0) {
                    try {
                        Thread.sleep(l);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    public void pause() {
        if (!isRunning.get()||pause.get()){
            return;
        }
        pause.set(true);
    }

    public void contine() {
        if (!isRunning.get()||!pause.get()){
            return;
        }
        pause.set(false);
    }

    public void stop() {
        if (!isRunning.get()){
            return;
        }
        // The listener is cleared first, so later passes find it null and deliver nothing. After
        // the flag drops, join waits for the loop, which may still be in a sleep of up to 200 ms.
        onBufferAvailableListener = null;
        CanvasUtils.getInstance().getUIMP3Player().setFlag(1,false);
        removeAudioChannel(audioOutputByteBuffer);
        CanvasUtils.getInstance().getSuperMP4Player().setFlag(1,false);
        removeAudioChannel(videoOutputByteBuffer);
        isRunning.set(false);
        try {
            mRecordThread.join();
            mRecordThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addAudioChannel(CircularByteBuffer circularByteBuffer){
        audioChannel.add(circularByteBuffer);
    }

    public void removeAudioChannel(CircularByteBuffer circularByteBuffer){
        audioChannel.remove(circularByteBuffer);
    }

}
