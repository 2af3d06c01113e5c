/*
 * Recovers recordings whose MP4 was left unfinished, using muxer info cached per video as "<base
 * name>.txt" in WkbConfig.DEFAULT_SAVE_VIDEOMUX_INFO. checkNeedRepairPaths lists the base names
 * that have a cache entry. repairVideo replays the cached info into SequenceEncoderMp4 to finish
 * the file and then drops the cache, while deleteCacheFile discards both the cache and the video.
 */
package wkb.core2.recorderutil2;

import com.roger.mp4muxerdemo.jcodec.SequenceEncoderMp4;

import java.io.File;
import java.io.IOException;

import wkb.core2.WkbConfig;

public class VideoRepairUtils {

    public static String[] checkNeedRepairPaths(){
        File muxerInfoCacheDir = new File(WkbConfig.DEFAULT_SAVE_VIDEOMUX_INFO);
        if(muxerInfoCacheDir.exists()){//检查修复的目录是否存在,若存在则检查该目录下是否有未修复完的视频
            // Returns base names, not paths, and returns null when the directory is missing or
            // empty.
            File[] repairFiles = muxerInfoCacheDir.listFiles();
            if(repairFiles!=null&&repairFiles.length>0){
                String[] vpaths = new String[repairFiles.length];
                for (int i = 0; i < repairFiles.length; i++) {
                    File file =repairFiles[i];
                    vpaths[i] = getNameByPath(file.getPath());
                }
                return vpaths;
            }
        }
        return null;
    }

    public static String  getNameByPath(String path){
        // Keeps the text after the last '/' up to the first '.', e.g. /x/rec.2.mp4 gives rec.
        int start = path.lastIndexOf("/");
        String name = path.substring(start+1,path.length()).split("\\.")[0];
        return name;
    }

    public static void repairVideo(String savePath, RecoverableMp4MuxerInfoCache.OnRecoverInfoListener onRecoverInfoListener){
        File outVideoFile = new File(savePath);
        if(!outVideoFile.exists()){
            if(onRecoverInfoListener!=null)onRecoverInfoListener.onError("待修复的视频文件不存在");
            return;
        }
        String name = getNameByPath(savePath);
        //检查缓存中是否有未修复完的视频信息
        RecoverableMp4MuxerInfoCache recoverableMp4MuxerInfoCache = new RecoverableMp4MuxerInfoCache(name+".txt",true);
        recoverableMp4MuxerInfoCache.recoverMuxerInfo(new RecoverableMp4MuxerInfoCache.OnRecoverInfoListener() {
            @Override
            public void onProgress(int progress) {
                if(onRecoverInfoListener!=null)onRecoverInfoListener.onProgress(progress);
            }
            @Override
            public void onReady() {
                try {
                    //如果有未修复完的视频就执行修复
                    SequenceEncoderMp4 sequenceEncoderMp4 = new SequenceEncoderMp4(outVideoFile,recoverableMp4MuxerInfoCache,true);
                    sequenceEncoderMp4.finish();
                    //删除缓存文件
                    recoverableMp4MuxerInfoCache.deleteCacheFile();
                    if(onRecoverInfoListener!=null) onRecoverInfoListener.onReady();
                } catch (IOException e) {
                    e.printStackTrace();
                    if(onRecoverInfoListener!=null) onRecoverInfoListener.onError(e.getMessage());
                }
            }
            @Override
            public void onError(String msg) {
                if(onRecoverInfoListener!=null) onRecoverInfoListener.onError(msg);
            }
        });
    }

    public static void deleteCacheFile(String savePath){
        String name = getNameByPath(savePath);
        File muxerFile = new File(WkbConfig.DEFAULT_SAVE_VIDEOMUX_INFO,name+".txt");
        // Removes the recording as well as its cache entry; the results of delete are not checked.
        if(muxerFile.exists())muxerFile.delete();

        File videofile = new File(savePath);
        if(videofile.exists())videofile.delete();
    }
}
