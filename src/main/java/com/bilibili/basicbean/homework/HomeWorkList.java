/*
 * Holds one homework row and lets it pass between Android components as a Parcelable.
 * writeToParcel flattens every field in a fixed order, the Parcel constructor reads them back in
 * that same order, and CREATOR is what the framework calls to rebuild one instance or an array.
 * Only type has a setter; the other fields are read-only here.
 */
package com.bilibili.basicbean.homework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One homework of the list. type 1 marks the local footer row; the other fields come from the
 * server as strings.
 */
public class HomeWorkList implements Parcelable {
    private int type;
    private String taskid;
    private String hwid;
    private String title;
    private String subject;
    private String hwtype;
    private String starttime;
    private String endtime;
    private String commitflag;
    private String auditstatus;
    private String expireflag;
    private String score;

    /**
     * Leaves every string null and type 0, which is not the footer value 1, so a row built this
     * way counts as an ordinary homework.
     */
    public HomeWorkList() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getHwid() {
        return hwid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getHwtype() {
        return hwtype;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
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

    public String getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: type first as an int, then the eleven strings.
        // Adding or moving a field needs the same change in the Parcel constructor, or every later
        // read picks up the wrong value.
        dest.writeInt(type);
        dest.writeString(taskid);
        dest.writeString(hwid);
        dest.writeString(title);
        dest.writeString(subject);
        dest.writeString(hwtype);
        dest.writeString(starttime);
        dest.writeString(endtime);
        dest.writeString(commitflag);
        dest.writeString(auditstatus);
        dest.writeString(expireflag);
        dest.writeString(score);
    }

    /**
     * Reads in exactly writeToParcel's order; writeString and readString carry null, so a null
     * field comes back null.
     */
    protected HomeWorkList(Parcel in) {
        type = in.readInt();
        taskid = in.readString();
        hwid = in.readString();
        title = in.readString();
        subject = in.readString();
        hwtype = in.readString();
        starttime = in.readString();
        endtime = in.readString();
        commitflag = in.readString();
        auditstatus = in.readString();
        expireflag = in.readString();
        score = in.readString();
    }

    public static final Creator<HomeWorkList> CREATOR = new Creator<HomeWorkList>() {
        @Override
        public HomeWorkList createFromParcel(Parcel source) {
            return new HomeWorkList(source);
        }

        @Override
        public HomeWorkList[] newArray(int size) {
            // Only allocates the array; its slots stay null until the framework fills them.
            return new HomeWorkList[size];
        }
    };
}
