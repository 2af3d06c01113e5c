/*
 * Holds an image's file id, URL, width and height. An instance is made either through the nested
 * Builder or from a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order: id, url, width, height. CREATOR is the static entry Android's Parcelable mechanism uses
 * to rebuild instances.
 */
package com.bilibili.basicbean.file;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe :
 *          图片实体类
 */

public class VImage implements Parcelable {

    private int fileid;
    private String url;
    private int width;
    private int height;

    private VImage(Builder builder){
        fileid = builder.fileid;
        url = builder.url;
        width = builder.width;
        height = builder.height;
    }

    public int getFileid() {
        return fileid;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeigth() {
        return height;
    }

    public static class Builder {
        private int fileid;
        private String url;
        private int width;
        private int height;

        public Builder(){
        }

        public Builder setFileid(int fileid) {
            this.fileid = fileid;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeigth(int height) {
            this.height = height;
            return this;
        }

        /**
         * Builder fields that were never set reach the VImage as 0 or null.
         */
        public VImage bulider(){
            return new VImage(this);
        }

    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fileid);
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; swapping two reads would put,
     * for example, the width into height.
     */
    protected VImage(Parcel in) {
        this.fileid = in.readInt();
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<VImage> CREATOR = new Parcelable.Creator<VImage>() {
        @Override
        public VImage createFromParcel(Parcel source) {
            return new VImage(source);
        }

        @Override
        public VImage[] newArray(int size) {
            return new VImage[size];
        }
    };
}
