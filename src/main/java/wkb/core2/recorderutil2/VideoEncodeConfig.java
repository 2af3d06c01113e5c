/*
 * Computes the H.264 encoder's output size and builds the MediaFormat for an encoder that takes
 * frames from an input surface. The constructor derives width and height once, from the input
 * size, a preset long side and the largest sizes any AVC encoder on the device reports. fixSize
 * can later overwrite them with a 1280-based preset. toFormat reads whatever width and height hold
 * when it is called, and takes the frame rate from the inherited RecordConfig field.
 */
package wkb.core2.recorderutil2;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.util.Range;

/**
 * <p>视频编码参数定义</p>
 */

public class VideoEncodeConfig extends  RecordConfig{

    /**
     * Not final because fixSize rewrites both after construction; getWidth and getHeight return
     * the current values.
     */
    int width;
    int height;
    final int bitrate;
    /**
     * Key-frame spacing in seconds, as MediaFormat.KEY_I_FRAME_INTERVAL reads it; the constructor
     * sets 3.
     */
    final int iframeInterval;
    final String codecName = "OMX.google.h264.encoder";
    final String mimeType = "video/avc";
    /**
     * The constructor assigns null, so toFormat never sets profile or level and the encoder uses
     * its own defaults.
     */
    final MediaCodecInfo.CodecProfileLevel codecProfileLevel;

    final CropParams cropParams;

    // 适配录制，宽高比为4:3或16:9时按预设尺寸输出，否则使用输入尺寸

    public VideoEncodeConfig(
            int inputWidth,
            int inputHeight,
            int screenMaxSize,
            int bitrate,
            CropParams cropParams,
            boolean isAlign16) {

        // Width comes first and height second, already in the input's orientation, so portrait
        // input yields a portrait size.
        int[] size = getVideoSize(inputWidth,inputHeight, screenMaxSize,isAlign16);
        this.width = size[0];
        this.height = size[1];

        this.bitrate = bitrate;
        this.iframeInterval = 3;

        this.codecProfileLevel = null;

        this.cropParams = cropParams;

    }
    /**
     * Input ratios within 0.01 of 4:3, 16:9 or their portrait forms use screenMaxSize as the long
     * side; any other ratio keeps the input size. Example: 1080x1920 with screenMaxSize 1280 has
     * ratio 0.5625 and hits the 9:16 branch, which gives 1280x720 and inverts the ratio to 1.778.
     * Both sides are already multiples of 16, and the final swap returns 720x1280.
     */
    private int[] getVideoSize(int inputWidth,int inputHeight,int screenMaxSize,boolean isAlign16) {
        int videoWidth = screenMaxSize;
        int videoHeight;

        float scaleValue = 4f / 3f;
        float scaleValue1 = 16f / 9f;//1.778f
        float scaleValue2 = 3f / 4f;
        float scaleValue3 = 9f / 16f;//0.562f
        float oriRate = (float) inputWidth / (float) inputHeight;

        if (Math.abs(scaleValue - oriRate) <= 0.01f) {
            //4:3 横屏
            videoHeight = videoWidth * 3 / 4;
        } else if (Math.abs(scaleValue1 - oriRate) <= 0.01f) {
            //16:9 横屏
            videoHeight = videoWidth * 9 / 16;
        } else if (Math.abs(scaleValue2 - oriRate) <= 0.01f) {
            // 4:3 竖屏
            videoHeight = videoWidth * 3 / 4;
            // Inverted so the ratio describes the landscape width/height computed here, which the
            // clamping below divides and multiplies by.
            oriRate = 1f / oriRate;
        } else if (Math.abs(scaleValue3 - oriRate) <= 0.01f) {
            //16:9 竖屏
            videoHeight = videoWidth * 9 / 16;
            oriRate = 1f / oriRate;
        }else{ // 宽高不是标准比例
            videoWidth = inputWidth;
            videoHeight = inputHeight;
        }

        // Below API 21 the requested size comes back unchanged, so no clamping happens.
        int[] suportMaxSize = getSuportSize(videoWidth, videoHeight);

        // Each clamp keeps the aspect ratio through oriRate; the height check runs after the width
        // check, so both may apply.
        if(videoWidth>suportMaxSize[0]){// 修正不能超过最大宽度
            videoWidth = suportMaxSize[0];
            videoHeight = (int)(videoWidth / oriRate);
        }
        if(videoHeight>suportMaxSize[1]){// 修正不能超过最大高度
            videoHeight= suportMaxSize[1];
            videoWidth = (int)(videoHeight * oriRate);
        }

        // Each side is rounded down to a multiple of 16, e.g. 1080 becomes 1072.
        if (isAlign16) {// 是否对齐16
            if (videoWidth % 16 != 0) {
                videoWidth -= videoWidth % 16;
            }
            if (videoHeight % 16 != 0) {
                videoHeight -= videoHeight % 16;
            }
        }
        // 输入宽度小于输入高度，认为是竖屏，需要交换输出的宽高
        if(inputWidth<=inputHeight&&(inputWidth>=inputHeight||videoWidth>=videoHeight)) {
            return new int[]{videoHeight, videoWidth};
        }
        return new int[]{videoWidth, videoHeight};
    }

    /**
     * Fallback size: the long/short ratio picks the nearer of 16:9 and 4:3, with ties going to
     * 4:3, and the current orientation is kept. Example: 1000x600 has ratio 1.667, which is 0.111
     * from 16:9 and 0.333 from 4:3, so it becomes 1280x720. A square size counts as portrait.
     */
    public void fixSize() {
        int srcw = Math.max(width, height);
        int srch = Math.min(width, height);

        float wh = (float) srcw / (float) srch;
        float wh169 = 16f / 9f;
        float wh43 = 4f / 3f;

        float sub169 = Math.abs(wh - wh169);
        float sub43 = Math.abs(wh - wh43);

        boolean landscape = width > height;
        if (sub169 < sub43) {
            //compare 169
            width = landscape ? 1280 : 720;
            height = landscape ? 720 : 1280;
        }else{
            // compare 43
            width = landscape ? 1280 : 960;
            height = landscape ? 960 : 1280;
        }
    }

    /**
     * Takes the largest supported width and the largest supported height separately across every
     * encoder listing video/avc, possibly from different encoders. Each requested side is lowered
     * only when such a limit was found and is smaller.
     */
    private int[] getSuportSize(int swidth,int sheight){
        int maxWidth = swidth;
        int maxHeight = sheight;
        if (Build.VERSION.SDK_INT >= 21) {
            int tempHeight = 0;
            int tempWidth = 0;
            int n = MediaCodecList.getCodecCount();// 获取支持的编解码器总数
            for (int i = 0; i < n; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);// 获取当前的编解码器信息
                if (!codecInfo.isEncoder()) {
                    continue;
                }
                String[] types = codecInfo.getSupportedTypes();
                for (String s : types) {
                    if (s.equalsIgnoreCase(mimeType)){
                        MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType(mimeType);
                        MediaCodecInfo.VideoCapabilities videoCap = cap.getVideoCapabilities();
                        Range<Integer> rangeWidth = videoCap.getSupportedWidths();
                        Range<Integer> rangeHeight = videoCap.getSupportedHeights();
                        int upperWidth = rangeWidth.getUpper();// 获取支持的编解码器最大宽度
                        int upperHeight = rangeHeight.getUpper();
                        Log.d("ddd", "upperHeight=" + upperHeight + "upperWidth=" + upperWidth);
                        if (upperHeight > tempHeight) {
                            tempHeight = upperHeight;
                        }
                        if (upperWidth > tempWidth) {
                            tempWidth = upperWidth;
                        }
                    }
                }
            }
            if(tempWidth>0&&tempWidth<maxWidth){
                maxWidth = tempWidth;
            }
            if(tempHeight>0&&tempHeight<maxHeight){
                maxHeight = tempHeight;
            }
        }
        return new int[]{maxWidth,maxHeight};
    }

    /**
     * COLOR_FormatSurface means frames reach the codec through createInputSurface, not through
     * input buffers.
     */
    public MediaFormat toFormat() {
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        format.setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iframeInterval);
        if (codecProfileLevel != null &&
                codecProfileLevel.profile != 0 &&
                codecProfileLevel.level != 0) {
            format.setInteger(MediaFormat.KEY_PROFILE, codecProfileLevel.profile);
            format.setInteger(MediaFormat.KEY_LEVEL, codecProfileLevel.level);
        }
        return format;
    }

    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "VideoEncodeConfig{" +
                "width=" + width +
                ", height=" + height +
                ", bitrate=" + bitrate +
                ", framerate=" + framerate +
                ", iframeInterval=" + iframeInterval +
                ", codecName='" + codecName + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", codecProfileLevel=" + codecProfileLevel +
                '}';
    }
}
