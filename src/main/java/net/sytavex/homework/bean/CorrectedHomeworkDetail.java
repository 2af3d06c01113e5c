/*
 * Model of a graded homework with getters only, so its values are set from outside the class. A
 * list the data leaves out stays null, so callers must check a list before iterating over it.
 */
package net.sytavex.homework.bean;

import com.bilibili.basicbean.file.VAudio;

import java.util.List;

/**
 * A graded homework: the lessons with their last watch time, the submitted pictures (auditstatus
 * "10" once corrected), the voice clips and the score.
 */
public class CorrectedHomeworkDetail {
    private int score;
    private List<Video> videos;
    private List<Image> images;
    private List<VAudio> audios;

    public int getScore() {
        return score;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<VAudio> getAudios() {
        return audios;
    }

    /**
     * One lesson of the homework. lastwatchtime is kept as the text it arrived as and is not
     * parsed here.
     */
    public static class Video {
        private int resid;
        private String title;
        private String thumbnail;
        private String lastwatchtime;

        public int getResid() {
            return resid;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getLastwatchtime() {
            return lastwatchtime;
        }
    }

    /**
     * One submitted picture. auditstatus is a string code, so it is compared as text and not as a
     * number.
     */
    public static class Image {
        private String url;
        private String auditstatus;
        private int answerid;

        public String getUrl() {
            return url;
        }

        public String getAuditstatus() {
            return auditstatus;
        }

        public int getAnswerid() {
            return answerid;
        }
    }
}
