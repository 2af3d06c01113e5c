/*
 * Body that the caller fills and then serializes for the submit request. taskid names the
 * homework, and data holds the answer's lists of images and audio clips. Fields are written
 * through setters, and only data and its lists can be read back.
 */
package net.sytavex.homework.bean;

import java.util.List;

/**
 * Body of the submit request: the task and the pictures and voice clips of the answer.
 */
public class DoHomeworkRequestBean {
    /**
     * Has only a setter, so this value is read by whatever serializes the fields directly.
     */
    private int taskid;
    private Data data;

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Both lists start null. A list the caller never sets stays null in the body rather than
     * becoming empty.
     */
    public static class Data {
        private List<Image> images;
        private List<Audio> audios;

        public List<Image> getImages() {
            return images;
        }

        public void setImages(List<Image> images) {
            this.images = images;
        }

        public List<Audio> getAudios() {
            return audios;
        }

        public void setAudios(List<Audio> audios) {
            this.audios = audios;
        }
    }

    /**
     * One picture of the answer: its file id, its url, and its width and height in pixels.
     */
    public static class Image {
        private int fileid;
        private String url;
        private int width;
        private int height;

        public void setFileid(int fileid) {
            this.fileid = fileid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * One voice clip of the answer. length is a whole number of seconds, so the caller does any
     * rounding before calling setLength.
     */
    public static class Audio {
        private int fileid;
        private String url;
        private int length;//秒

        public void setFileid(int fileid) {
            this.fileid = fileid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setLength(int length) {
            this.length = length;
        }
    }
}
