/*
 * Mutable media item implementing IMedia and Parcelable, holding type, source id, URL, length,
 * file id, width, height, resource id and title. The IMedia type accessors work on the itemtype
 * field, and getCoverUrl returns the same url field. writeToParcel and the Parcel constructor
 * share one order of nine values, and CREATOR rebuilds instances from that order.
 */
package com.bilibili.basicbean.file;

import android.os.Parcel;
import android.os.Parcelable;

public class VMedia implements IMedia,Parcelable{

    private String itemtype;
    private int sourceid;
    private String url;
    private int length;
    private int fileid;
    private int width;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * height is declared after its getter; its setter is setHeight further down.
     */
    private int height;
    private int resid;
    private String title;

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public int getSourceid() {
        return sourceid;
    }

    public void setSourceid(int sourceid) {
        this.sourceid = sourceid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLength() {
        return length;
    }


    /**
     * The cover URL is not stored separately, so setUrl changes what both getUrl and getCoverUrl
     * return.
     */
    @Override
    public String getCoverUrl() {
        return url;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getFileid() {
        return fileid;
    }

    /**
     * The given uri is discarded, and getUri returns null whatever was passed here.
     */
    @Override
    public void setUri(String uri) {

    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    /**
     * setType and setItemtype write the same field, and getType reads it back.
     */
    @Override
    public void setType(String type) {
        this.itemtype = type;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String getType() {
        return itemtype;
    }

    @Override
    public String getUri() {
        return null;
    }

    public void setFileid(int fileid) {
        this.fileid = fileid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The text leaves out width, height, resid and title.
     */
    @Override
    public String toString() {
        return "VMedia{" +
                "itemtype='" + itemtype + '\'' +
                ", sourceid=" + sourceid +
                ", url='" + url + '\'' +
                ", length=" + length +
                ", fileid=" + fileid +
                '}';
    }

    /**
     * No-argument constructor for filling the object through setters; every field starts at 0 or
     * null.
     */
    public VMedia(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemtype);
        dest.writeInt(this.sourceid);
        dest.writeString(this.url);
        dest.writeInt(this.length);
        dest.writeInt(this.fileid);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.resid);
        dest.writeString(this.title);
    }

    /**
     * Reads the nine values in the order writeToParcel writes them; any change to one side must be
     * matched on the other, or the following values shift into the wrong fields.
     */
    protected VMedia(Parcel in) {
        this.itemtype = in.readString();
        this.sourceid = in.readInt();
        this.url = in.readString();
        this.length = in.readInt();
        this.fileid = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.resid = in.readInt();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<VMedia> CREATOR = new Parcelable.Creator<VMedia>() {
        @Override
        public VMedia createFromParcel(Parcel source) {
            return new VMedia(source);
        }

        @Override
        public VMedia[] newArray(int size) {
            return new VMedia[size];
        }
    };
}
