package net.sytavex.homework.bean;

import com.bilibili.basicbean.file.VAudio;
import com.bilibili.basicbean.file.VFile;
import com.bilibili.basicbean.file.VImage;

import java.util.List;

/**
 * One homework as the student does it: the brief, its pictures, lessons (type "30") and resources
 * (type "80"), its states, the redo note and the student's last answer.
 */
public class DoHomeworkDetail {
    private String description;
    private String commitflag;//"1" 已提交
    private String auditstatus;//"06" 被退回重做
    private String expireflag;//"1" 已过期
    private Redo redo;
    private List<VImage> images;
    private List<VFile> data;
    private Answer answer;

    public String getDescription() {
        return description;
    }

    public String getCommitflag() {
        return commitflag;
    }

    public String getAuditstatus() {
        return auditstatus;
    }

    public String getExpireflag() {
        return expireflag;
    }

    public Redo getRedo() {
        return redo;
    }

    public List<VImage> getImages() {
        return images;
    }

    public List<VFile> getData() {
        return data;
    }

    public Answer getAnswer() {
        return answer;
    }

    public static class Redo {
        private String redodescription;

        public String getRedodescription() {
            return redodescription;
        }
    }

    /**
     * The last submitted answer: pictures, voice clips and the watch records of the lessons.
     */
    public static class Answer {
        private List<VImage> images;
        private List<VAudio> audios;
        private List<WatchRecord> videos;

        public List<VImage> getImages() {
            return images;
        }

        public List<VAudio> getAudios() {
            return audios;
        }

        public List<WatchRecord> getVideos() {
            return videos;
        }
    }

    /**
     * How long (s) and how often one lesson was watched, and its length (s).
     */
    public static class WatchRecord {
        private int resid;
        private int watchlen;
        private int totallen;
        private int watchcount;

        public int getResid() {
            return resid;
        }

        public int getWatchlen() {
            return watchlen;
        }

        public int getTotallen() {
            return totallen;
        }

        public int getWatchcount() {
            return watchcount;
        }
    }
}
