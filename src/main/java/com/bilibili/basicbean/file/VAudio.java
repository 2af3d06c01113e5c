/*
 * Holds an audio file's id, URL and length, with no setters after construction. Objects are made
 * through the nested Builder, whose bulider method copies the builder's current fields into a new
 * VAudio.
 */
package com.bilibili.basicbean.file;

/**
 * Describe : 声音文件
 */
public class VAudio {

    private int fileid;
    private String url;
    private int length;

    private VAudio(Builder builder) {
        fileid = builder.fileid;
        url = builder.url;
        length = builder.length;
    }

    public String getUrl() {
        return url;
    }

    public int getLength() {
        return length;
    }

    public int getFileid() {
        return fileid;
    }

    public static class Builder {
        private int fileid;
        private String url;
        private int length;

        public Builder() {
        }

        public Builder setFileid(int fileid) {
            this.fileid = fileid;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setLength(int length) {
            this.length = length;
            return this;
        }

        /**
         * Each call returns a new instance, so one Builder can produce several objects; any field
         * never set stays 0 or null.
         */
        public VAudio bulider() {
            return new VAudio(this);
        }
    }
}
