/*
 * Holds one homework detail: a status string, an integer score and three lists of attached video,
 * image and audio files, read and written through plain getters and setters. The lists are kept as
 * the exact references passed in, so callers share them, and they stay null until set.
 */
package net.sytavex.homework.bean;

import com.bilibili.basicbean.file.TeaAFile;
import com.bilibili.basicbean.file.TeaVFile;
import com.bilibili.basicbean.file.TeaVImage;

import java.util.List;

public class TeaHomeWorkDetail {
    private String auditstatus;//检查和点评状态
    /**
     * Primitive int, so an unset score reads as 0 and cannot be told apart from a real zero.
     */
    private int score;//得分
    private List<TeaVFile> videos;//视频
    private List<TeaVImage> images;//图片
    private List<TeaAFile> audios;//音频

    public String getAuditstatus() {
        return auditstatus;
    }

    public void setAuditstatus(String auditstatus) {
        this.auditstatus = auditstatus;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<TeaVFile> getVideos() {
        return videos;
    }

    public void setVideos(List<TeaVFile> videos) {
        this.videos = videos;
    }

    public List<TeaVImage> getImages() {
        return images;
    }

    public void setImages(List<TeaVImage> images) {
        this.images = images;
    }

    public List<TeaAFile> getAudios() {
        return audios;
    }

    public void setAudios(List<TeaAFile> audios) {
        this.audios = audios;
    }
}
