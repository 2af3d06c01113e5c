/*
 * Runs Recorder, RecoverableRecorder and ViewRecorder against MediaDevice. It checks timing across
 * pause and resume, and that a tone pushed into the board's music player shows up in the MP4
 * bytes. It also checks that a recoverable recording's index file lets a copy taken mid-recording
 * be repaired, and that an index keeps PCM and AAC offsets apart. Index files live under
 * WkbConfig.DEFAULT_SAVE_VIDEOMUX_INFO and are listed by checkNeedRepairPaths, so each test must
 * leave none behind.
 */
package wkb.core2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaRecorder;

import host.MediaDevice;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import wkb.core2.canvas.CanvasUtils;
import wkb.core2.recorderutil.ViewRecorder;
import wkb.core2.recorderutil2.CropParams;
import wkb.core2.recorderutil2.RecoverableMp4MuxerInfoCache;
import wkb.core2.recorderutil2.RecoverableRecorder;
import wkb.core2.recorderutil2.Recorder;
import wkb.core2.recorderutil2.VideoEncodeConfig;
import wkb.core2.recorderutil2.VideoRepairUtils;

/**
 * The board recorded to video with the microphone and the board's players, on the host's
 * stand-in of screen capture (host.MediaDevice): the screen goes through GL on Robolectric's EGL
 * and GLES shadows, which draw nothing, so the video track gets its format but no pictures; the
 * sound is recorded for real (the codecs pass PCM through as their "AAC").
 */
public class RecorderTest extends BoardTest {

    @Before
    public void device() {
        // Readies MediaDevice before each test, and resets it after, so that recorders in one test
        // do not see the state left by another.
        MediaDevice.ready(app);
    }

    @After
    public void deviceDefaults() {
        MediaDevice.reset();
    }

    private static VideoEncodeConfig config() {
        CropParams crop = new CropParams();
        crop.screenWidth = W;
        crop.screenHeight = H;
        crop.screenDensityDpi = 160;
        crop.width = 1f;
        crop.height = 1f;
        // The crop covers the full W x H screen at 160 dpi, and the same W x H size is passed to
        // the encoder config.
        return new VideoEncodeConfig(W, H, 1280, W * H * 2, crop, true);
    }

    /** What the board's music player gives the recorder while it plays: a steady tone of one value. */
    private void musicPlays(int millis) throws IOException {
        OutputStream music = CanvasUtils.getInstance().getUIMP3Player().getOutputByteBuffer(1).getOutputStream();
        // 3528 bytes is 20 ms of 16-bit stereo at 44100 Hz: 44100 x 2 x 2 = 176400 bytes per
        // second, and x 0.02 = 3528. Each little-endian sample is 0x1234.
        byte[] chunk = new byte[3528];
        for (int i = 0; i < chunk.length; i += 2) {
            chunk[i] = 0x34;
            chunk[i + 1] = 0x12;
        }
        // One chunk is written per 20 ms wait, so 600 ms writes 30 chunks.
        for (int t = 0; t < millis; t += 20) {
            music.write(chunk);
            app.waitFor(20);
        }
    }

    /**
     * Slides over the whole file looking for four consecutive 0x1234 samples in a row.
     */
    private static boolean holdsTone(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        byte[] tone = {0x34, 0x12, 0x34, 0x12, 0x34, 0x12, 0x34, 0x12};
        for (int i = 0; i + tone.length <= bytes.length; i++) {
            if (Arrays.equals(tone, Arrays.copyOfRange(bytes, i, i + tone.length))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void boardIsRecordedWithMicrophoneAndMusicMixed() throws Exception {
        Recorder recorder = new Recorder();
        recorder.prepare(MediaDevice.projection(activity), config(), MediaRecorder.AudioSource.MIC);
        File out = new File(activity.getCacheDir(), "board.mp4");
        recorder.start(out.getPath(), null);
        musicPlays(600);
        // pause returns true, and the duration stays fixed while paused; contine is expected to
        // return false here.
        assertTrue(recorder.pause());
        long paused = recorder.getDuration();
        app.waitFor(300);
        assertEquals(paused, recorder.getDuration());
        assertFalse(recorder.contine());
        musicPlays(300);
        recorder.stop();
        assertFalse(recorder.isRunning());
        assertTrue(recorder.getDuration() > 500_000_000L);
        assertTrue("the music is in the recording", holdsTone(out));
    }

    @Test
    public void recoverableRecordingIsRepairedAfterACrash() throws Exception {
        RecoverableRecorder recorder = new RecoverableRecorder();
        recorder.prepare(MediaDevice.projection(activity), config(), MediaRecorder.AudioSource.MIC);
        File out = new File(activity.getCacheDir(), "lesson.mp4");
        recorder.start(out.getPath(), null);
        musicPlays(800);

        // What a crash now leaves: the video as written so far and its index, without the end.
        File crashed = new File(activity.getCacheDir(), "crashed.mp4");
        // Copying while the recorder still runs keeps the MP4 and its index file, which is named
        // after the video with .txt, as they stand mid-recording.
        Files.copy(out.toPath(), crashed.toPath());
        File index = new File(WkbConfig.DEFAULT_SAVE_VIDEOMUX_INFO, "lesson.txt");
        Files.copy(index.toPath(), new File(WkbConfig.DEFAULT_SAVE_VIDEOMUX_INFO, "crashed.txt").toPath());

        recorder.stop();
        // stop deletes lesson.txt, so only the copied crashed.txt remains and checkNeedRepairPaths
        // lists just crashed.
        assertFalse("a finished recording needs no index", index.exists());
        assertTrue(audioFrames(out) > 0);
        assertArrayEquals(new String[]{"crashed"}, VideoRepairUtils.checkNeedRepairPaths());

        AtomicBoolean repaired = new AtomicBoolean();
        // repairVideo reports through the listener: onError fails the test by throwing, and
        // onReady sets the flag that is awaited below.
        VideoRepairUtils.repairVideo(crashed.getPath(), new RecoverableMp4MuxerInfoCache.OnRecoverInfoListener() {
            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onReady() {
                repaired.set(true);
            }
        });
        assertTrue(app.waitUntil(5000, repaired::get));
        assertTrue(audioFrames(crashed) > 0);
        // Once repaired, no index is left, and checkNeedRepairPaths returns null rather than an
        // empty array.
        assertNull(VideoRepairUtils.checkNeedRepairPaths());
    }

    @Test
    public void anIndexKeepsTheUncompressedTrackApartFromTheAac() {
        // Writes one AAC chunk offset of 100 and one PCM offset of 200, closes the file, then
        // reopens the same file with true as the second argument to read it.
        RecoverableMp4MuxerInfoCache written = new RecoverableMp4MuxerInfoCache("pcm.txt");
        written.cacheVideoChunkOffset(100, Codec.AAC, 0);
        written.cachePCMChunkOffset(200);
        written.closeAll();
        RecoverableMp4MuxerInfoCache read = new RecoverableMp4MuxerInfoCache("pcm.txt", true);
        AtomicBoolean ready = new AtomicBoolean();
        read.recoverMuxerInfo(new RecoverableMp4MuxerInfoCache.OnRecoverInfoListener() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onReady() {
                ready.set(true);
            }
        });
        assertTrue(app.waitUntil(3000, ready::get));
        // The PCM offset sits in its own list and is not counted among the AAC offsets.
        assertEquals(1, read.getVideoChunkOffsets(Codec.AAC).size());
        assertEquals(1, read.getPCMChunkOffset().size());
        assertEquals(200, read.getPCMChunkOffset().get(0));
        new File(WkbConfig.DEFAULT_SAVE_VIDEOMUX_INFO, "pcm.txt").delete();   // no recording to repair
    }

    /**
     * Demuxes the first audio track with jcodec and counts frames until nextFrame returns null; a
     * file with no audio track makes get(0) throw.
     */
    private static int audioFrames(File mp4) throws IOException {
        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(mp4));
        DemuxerTrack audio = demuxer.getAudioTracks().get(0);
        int frames = 0;
        while (audio.nextFrame() != null) {
            frames++;
        }
        return frames;
    }

    @Test
    public void aRepairWithoutTheVideoSaysSo() {
        String[] error = new String[1];
        VideoRepairUtils.repairVideo(new File(activity.getCacheDir(), "gone.mp4").getPath(), new RecoverableMp4MuxerInfoCache.OnRecoverInfoListener() {
            @Override
            public void onError(String message) {
                error[0] = message;
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onReady() {
            }
        });
        // The message onError receives for a path with no file, compared exactly.
        assertEquals("待修复的视频文件不存在", error[0]);
    }

    @Test
    public void viewRecorderRecordsTheBoardViewWithAWatermark() throws Exception {
        ViewRecorder recorder = new ViewRecorder();
        File out = new File(activity.getCacheDir(), "view.mp4");
        // Records host with a blank 40x20 bitmap as the watermark.
        recorder.startRecordView(host, out.getPath(), Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        assertTrue(recorder.isRecording());
        app.waitFor(600);
        recorder.setPause(true);
        app.waitFor(200);                        // the frame under way is still counted
        long recorded = recorder.getRecordingTime();
        assertTrue(recorded > 0);
        app.waitFor(300);
        // While paused, the recording time stays fixed.
        assertEquals(recorded, recorder.getRecordingTime());
        recorder.setPause(false);
        app.waitFor(300);
        recorder.stopRecord();
        assertFalse(recorder.isRecording());
        assertTrue(out.length() > 0);
    }

    @Test
    public void aViewRecordingThatCannotBeWrittenDoesNotStart() throws Exception {
        File notAFolder = new File(activity.getCacheDir(), "taken");
        notAFolder.createNewFile();
        ViewRecorder recorder = new ViewRecorder();
        // The parent path is a plain file, so the output cannot be created. Recording does not
        // start, and stopRecord is still called on it.
        recorder.startRecordView(host, new File(notAFolder, "view.mp4").getPath(), null);
        assertFalse(recorder.isRecording());
        recorder.stopRecord();
    }
}
