/*
 * Holds the report URLs for playback start and completion. There is one pair for homework videos
 * and one for class storage, and each URL is formed by appending a path to
 * VVConfiguration.getHost().
 */
package net.sytavex.media.api;

import com.luojilab.component.basiclib.constant.VVConfiguration;

public interface MediaApiConstant {
    //document 播放统计
    //课后作业视频播放开始上报
    String HOMEWORK_PLAY_START = VVConfiguration.getHost() + "/app/homework/playnew";
    //课后作业视频播放完成后上报
    String HOMEWORK_PLAY_END = VVConfiguration.getHost() + "/app/homework/playcomplete";


    //老师/学管统计
    //课后作业
    String CLOUD_DISK_PLAY_START = VVConfiguration.getHost()+"/app/classstorage/playnew";
    String CLOUD_DISK_HOMEWORK_PLAY_END = VVConfiguration.getHost()+"/app/classstorage/playcomplete";
}
