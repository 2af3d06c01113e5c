/*
 * Records MP4 box data (sample sizes, chunk offsets, samples per chunk, durations and key frames)
 * as one JSON line per entry in a text file under WkbConfig.DEFAULT_SAVE_VIDEOMUX_INFO, and reads
 * it back to rebuild a recording. The cache* methods only append to the file. The in-memory lists
 * are filled only by recoverMuxerInfo, which parses the file on a new thread and then calls
 * onReady, so the get* methods hold data only after that callback. A numeric type code marks each
 * entry. H264 against any other codec picks the video or the audio list. SPS, PPS and the ADTS
 * header go to the app's default SharedPreferences instead of the file.
 */
package wkb.core2.recorderutil2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.junheng.jcode.core.Mp4MuxerInfoCache;
import com.junheng.jcode.muxer.Header;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jcodec.common.Codec;
import org.jcodec.common.IntArrayList;
import org.jcodec.common.LongArrayList;
import org.jcodec.containers.mp4.boxes.SampleToChunkBox;
import org.jcodec.containers.mp4.boxes.TimeToSampleBox;

import wkb.core2.WkbConfig;
import wkb.core2.WkbCore;

public class RecoverableMp4MuxerInfoCache implements Mp4MuxerInfoCache {
    private static final String TAG = "DefaultMp4Cache";

    private File cacheInfoFile;
    private BufferedWriter out;
    private BufferedReader in;

    /**
     * Recovered tables come in pairs: the H264 list and the non-H264 list, which the getters pick
     * with isH264.
     */
    private IntArrayList videoSampleSizes = IntArrayList.createIntArrayList();
    private IntArrayList audioSampleSizes = IntArrayList.createIntArrayList();

    private IntArrayList videoKeyFrame = IntArrayList.createIntArrayList();

    private IntArrayList audioKeyFrame = IntArrayList.createIntArrayList();

    private LongArrayList videoChunkOffsets = LongArrayList.createLongArrayList();
    private LongArrayList aduioChunkOffsets = LongArrayList.createLongArrayList();

    private List<SampleToChunkBox.SampleToChunkEntry> videoSamplesInChunks = new ArrayList<SampleToChunkBox.SampleToChunkEntry>();
    private List<SampleToChunkBox.SampleToChunkEntry> audioSamplesInChunks = new ArrayList<SampleToChunkBox.SampleToChunkEntry>();

    private List<TimeToSampleBox.TimeToSampleEntry> videoSampleDuration = new ArrayList<TimeToSampleBox.TimeToSampleEntry>();
    private List<TimeToSampleBox.TimeToSampleEntry> audioSampleDuration = new ArrayList<TimeToSampleBox.TimeToSampleEntry>();

    /**
     * PCM tables come only from type codes 4 and 11.
     */
    private List<SampleToChunkBox.SampleToChunkEntry> pCMSamplesInChunks = new ArrayList<>();
    private LongArrayList pCMChunkOffset = LongArrayList.createLongArrayList();


    private String name;
    private Gson gson;

    /**
     * When true, writeJson writes nothing, so a cache opened for repair never opens the writer and
     * cannot truncate the file it is reading.
     */
    boolean isRepair = false;

    public RecoverableMp4MuxerInfoCache(String name, boolean isRepair) {
        this.name = name;
        this.isRepair = isRepair;
        gson = new GsonBuilder().setLenient().create();
    }

    public RecoverableMp4MuxerInfoCache(String name) {
        this(name, false);
    }

    /**
     * Opens the writer on the first write. FileWriter without append truncates an existing file,
     * so a new session starts from empty. On failure the trace is printed and null returned, and
     * writeJson then drops the entry.
     */
    private BufferedWriter getCacheOutputStream() {

        if (out == null) {
            cacheInfoFile = new File(WkbConfig.DEFAULT_SAVE_VIDEOMUX_INFO, name);

            if (!cacheInfoFile.getParentFile().exists()) {
                cacheInfoFile.getParentFile().mkdirs();
            }
            try {
                out = new BufferedWriter(new FileWriter(cacheInfoFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return out;
    }


    /**
     * The method returns at once; parsing happens on the new thread.
     */
    public void recoverMuxerInfo(OnRecoverInfoListener onRecoverInfoListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheInfoFile = new File(WkbConfig.DEFAULT_SAVE_VIDEOMUX_INFO, name);
                // A missing or empty file skips parsing, but onReady still fires and every list
                // stays empty.
                if (cacheInfoFile.exists() && cacheInfoFile.length() > 0) {

                    try {
                        String tempString = null;
                        long total = 0;
                        long readLength = 0;
                        total = cacheInfoFile.length();

                        // Reuses the reader if one is open, otherwise opens it; the loop ends at
                        // end of file.
                        while ((tempString = canRead() ? in.readLine() : getCacheInputStream().readLine()) != null) {
                            // Progress is characters read over file length in bytes, as a percent.
                            // With a 2000-byte file and 500 characters read, 500*100/2000 = 25.
                            readLength = readLength + tempString.length();

                            if (onRecoverInfoListener != null && total != 0) onRecoverInfoListener.onProgress((int) (readLength * 100 / total));

                            // Lines that JsonParser rejects are skipped, so one bad line does not
                            // stop recovery of the rest.
                            boolean isGoodJson = isGoodJson(tempString);

                            if (!isGoodJson) continue;

                            RecoverableMuxerInfo data = gson.fromJson(tempString, RecoverableMuxerInfo.class);

                            // Codes mirror the cache* writers. 0, 1, 2, 3 and 6 are H264 sizes,
                            // offsets, samples per chunk, durations and key frames. 7, 5, 8, 10
                            // and 9 hold the same data for other codecs, and 4 and 11 are PCM.
                            // Unknown codes match no case and are ignored.
                            switch (data.getType()) {

                                case 0:
                                    videoSampleSizes.add(data.getSampleSizes());
                                    break;

                                case 1:
                                    long videoChunkOffset = data.getChunkOffset();
                                    videoChunkOffsets.add(videoChunkOffset);
                                    break;

                                case 2:
                                    videoSamplesInChunks.add(data.getSamplesInChunks());
                                    break;
                                case 3:
                                    videoSampleDuration.add(data.getSampleDurations());
                                    break;
                                case 4:
                                    pCMSamplesInChunks.add(data.getSamplesInChunks());

                                    break;
                                case 5:
                                    aduioChunkOffsets.add(data.getChunkOffset());

                                    break;

                                case 6:
                                    videoKeyFrame.add(data.getKeyframe());
                                    break;
                                case 7:
                                    audioSampleSizes.add(data.getSampleSizes());
                                    break;
                                case 8:
                                    audioSamplesInChunks.add(data.getSamplesInChunks());

                                    break;
                                case 9:
                                    audioKeyFrame.add(data.getKeyframe());
                                    break;
                                case 10:
                                    audioSampleDuration.add(data.getSampleDurations());

                                    break;
                                case 11:
                                    pCMChunkOffset.add(data.getChunkOffset());
                                    break;
                            }

                        }


                    } catch (IOException e) {
                        // A read error ends the loop; entries parsed so far stay in the lists and
                        // onReady still fires.
                        e.printStackTrace();
                    } finally {
                        closeIn();
                    }
                }

                if (onRecoverInfoListener != null) onRecoverInfoListener.onReady();

            }
        }).start();

    }


    /**
     * cacheInfoFile is set only by the first write or by recoverMuxerInfo; before either, nothing
     * is deleted.
     */
    public void deleteCacheFile() {
        if (cacheInfoFile != null && cacheInfoFile.exists()) cacheInfoFile.delete();
    }

    private boolean isGoodJson(String value) {
        try {
            new JsonParser().parse(value);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    private BufferedReader getCacheInputStream() {
        if (in == null) {
            try {
                in = new BufferedReader(new FileReader(cacheInfoFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return in;
    }

    public void closeAll() {

        closeIn();
        closeOut();

    }

    private void closeOut() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeIn() {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private boolean canWrite() {
        return (out != null) && (gson != null);
    }

    private boolean canRead() {
        return (in != null) && (gson != null);
    }


    /**
     * Each entry is one JSON line, flushed at once, so the file holds every entry written up to
     * any interruption. On an IOException the trace is printed and the entry is lost.
     */
    private void writeJson(RecoverableMuxerInfo bean) {

        if (isRepair) return;

        try {

            // Uses the open writer when there is one; otherwise getCacheOutputStream opens it.
            if (canWrite()) {
                out.write(gson.toJson(bean));
                out.newLine();
                out.flush();
            } else {

                BufferedWriter outs = getCacheOutputStream();
                if (outs == null) return;
                outs.write(gson.toJson(bean));
                outs.newLine();
                outs.flush();

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    private boolean isH264(Codec codec) {
        return codec == Codec.H264;
    }


    /**
     * Writes type 0 for H264 and 7 for any other codec; pts is not recorded. Like every cache*
     * method, it leaves the in-memory lists unchanged.
     */
    @Override
    public void cacheVideoSampleSizes(int sampleSizes, Codec codec, long pts) {
        RecoverableMuxerInfo bean = new RecoverableMuxerInfo();
        if (isH264(codec)) {
            bean.setType(0);
        } else {
            bean.setType(7);
        }

        bean.setSampleSizes(sampleSizes);
        writeJson(bean);

    }

    /**
     * Returns the live list rather than a new one, so it shows whatever recoverMuxerInfo has added
     * so far.
     */
    @Override
    public IntArrayList getVideoSampleSizes(Codec codec) {
        if (isH264(codec)) {
            return videoSampleSizes;
        } else {
            return audioSampleSizes;
        }
    }

    /**
     * Type 1 for H264, 5 otherwise.
     */
    @Override
    public void cacheVideoChunkOffset(long chunkOffset, Codec codec, long pts) {
        RecoverableMuxerInfo bean = new RecoverableMuxerInfo();

        if (isH264(codec)) {
            bean.setType(1);
        } else {
            bean.setType(5);
        }

        bean.setChunkOffset(chunkOffset);

        writeJson(bean);

    }

    @Override
    public LongArrayList getVideoChunkOffsets(Codec codec) {
        if (isH264(codec)) {
            return videoChunkOffsets;
        } else {
            return aduioChunkOffsets;
        }
    }

    /**
     * Type 2 for H264, 8 otherwise; Gson serializes the whole SampleToChunkEntry.
     */
    @Override
    public void cacheVideoSamplesInChunks(SampleToChunkBox.SampleToChunkEntry samplesInChunks, Codec codec, long pts) {
        RecoverableMuxerInfo bean = new RecoverableMuxerInfo();

        if (isH264(codec)) {
            bean.setType(2);
        } else {
            bean.setType(8);
        }

        bean.setSamplesInChunks(samplesInChunks);

        writeJson(bean);
    }

    @Override
    public List<SampleToChunkBox.SampleToChunkEntry> getVideoSamplesInChunks(Codec codec) {
        if (isH264(codec)) {
            return videoSamplesInChunks;
        } else {
            return audioSamplesInChunks;
        }
    }

    /**
     * Type 6 for H264, 9 otherwise.
     */
    @Override
    public void cacheVideoKeyFrame(int curFrame, Codec codec, long pts) {
        RecoverableMuxerInfo bean = new RecoverableMuxerInfo();

        if (isH264(codec)) {
            bean.setType(6);
        } else {
            bean.setType(9);
        }
        bean.setKeyframe(curFrame);
        writeJson(bean);
    }

    @Override
    public IntArrayList getVideoKeyFrame(Codec codec) {
        if (isH264(codec)) {
            return videoKeyFrame;
        } else {
            return audioKeyFrame;
        }
    }

    /**
     * Type 3 for H264, 10 otherwise.
     */
    @Override
    public void cacheVideoSampleDuration(TimeToSampleBox.TimeToSampleEntry sampleDurations, Codec codec, long pts) {
        RecoverableMuxerInfo bean = new RecoverableMuxerInfo();
        if (isH264(codec)) {
            bean.setType(3);
        } else {
            bean.setType(10);
        }

        bean.setSampleDurations(sampleDurations);

        writeJson(bean);
    }

    @Override
    public List<TimeToSampleBox.TimeToSampleEntry> getVideoSampleDuration(Codec codec) {
        if (isH264(codec)) {
            return videoSampleDuration;
        } else {
            return audioSampleDuration;
        }
    }

    @Override
    public void cachePCMTotalFrames(int totalFrames) {
    }

    @Override
    public int getPCMTotalFrames() {
        return 0;
    }

    /**
     * PCM samples per chunk use type 4, with no codec split.
     */
    @Override
    public void cachePCMSamplesInChunks(SampleToChunkBox.SampleToChunkEntry samplesInChunks) {
        RecoverableMuxerInfo bean = new RecoverableMuxerInfo();
        bean.setType(4);
        bean.setSamplesInChunks(samplesInChunks);

        writeJson(bean);
    }

    @Override
    public List<SampleToChunkBox.SampleToChunkEntry> getPCMSamplesInChunks() {
        return pCMSamplesInChunks;
    }

    @Override
    public void cachePCMChunkOffset(long chunkOffset) {
        RecoverableMuxerInfo bean = new RecoverableMuxerInfo();
        // Its own code 11, apart from the chunk offsets of non-H264 codecs (5).
        bean.setType(11);

        bean.setChunkOffset(chunkOffset);

        writeJson(bean);
    }


    @Override
    public LongArrayList getPCMChunkOffset() {
        return pCMChunkOffset;
    }
    /*----------------------------------------------保存缓存信息----------------------------------------------*/


    private SharedPreferences getSharedPreferences() {
        // Default preferences are process-wide, so every instance shares the same three keys. A
        // new recording's SPS replaces the previous one whatever the cache file name.
        return PreferenceManager.getDefaultSharedPreferences(WkbCore.INSTANCE.getContext());
    }

    @Override
    public void saveSPS(byte[] sps) {

        // Base64 turns the raw bytes into a preference string; getSPS decodes with the same flag.
        String saveThis = Base64.encodeToString(sps, Base64.DEFAULT);

        SharedPreferences sp = getSharedPreferences();
        sp.edit().putString(SPS, saveThis).apply();
    }

    @Override
    public byte[] getSPS() {

        SharedPreferences sp = getSharedPreferences();
        String base64 = sp.getString(SPS, "");
        byte[] data = Base64.decode(base64, Base64.DEFAULT);

        return data;
    }

    @Override
    public void savePPS(byte[] pps) {

        String saveThis = Base64.encodeToString(pps, Base64.DEFAULT);

        SharedPreferences sp = getSharedPreferences();
        sp.edit().putString(PPS, saveThis).apply();
    }

    @Override
    public byte[] getPPS() {
        SharedPreferences sp = getSharedPreferences();
        String base64 = sp.getString(PPS, "");
        byte[] data = Base64.decode(base64, Base64.DEFAULT);

        return data;
    }

    @Override
    public void cacheAudioAdtsHeader(Header header) {
        SharedPreferences sp = getSharedPreferences();
        // Stored as JSON; getAduioAdtsHeader reads it back with the lenient gson instance.
        String json = new Gson().toJson(header);
        sp.edit().putString(ADTS_HEADER, json).apply();
    }

    @Override
    public Header getAduioAdtsHeader() {
        SharedPreferences sp = getSharedPreferences();
        String json = sp.getString(ADTS_HEADER, "");

        return gson.fromJson(json, Header.class);
    }


    /**
     * Keys shared by every instance and session.
     */
    private static final String SPS = "sps";
    private static final String PPS = "pps";
    private static final String ADTS_HEADER = "adts_header";

    /**
     * onProgress and onReady run on the thread that recoverMuxerInfo starts, not on the caller's
     * thread.
     */
    public interface OnRecoverInfoListener {
        void onError(String message);

        void onProgress(int progress);

        void onReady();
    }


}
