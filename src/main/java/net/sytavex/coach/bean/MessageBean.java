/*
 * Six strings go into a parcel in the fixed order sanid, title, content, createtime, subject,
 * isread, and the Parcel constructor reads that order back. A bean rebuilt from a parcel is a new
 * object, so calling setIsread on it leaves the bean that was written unchanged.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A homework news item; isread "10" unread, "20" read. Passed to the detail screen as an extra.
 */
public class MessageBean implements Parcelable {
    private String sanid;
    private String title;
    private String content;
    private String createtime;
    private String subject;
    private String isread;

    public String getSanid() {
        return sanid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getSubject() {
        return subject;
    }

    public String getIsread() {
        return isread;
    }

    /**
     * Takes any string; nothing here checks that it is one of the two codes.
     */
    public void setIsread(String isread) {
        this.isread = isread;
    }

    /**
     * The only constructor takes a Parcel, so a new field must be added at the same place here and
     * in writeToParcel.
     */
    protected MessageBean(Parcel in) {
        sanid = in.readString();
        title = in.readString();
        content = in.readString();
        createtime = in.readString();
        subject = in.readString();
        isread = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sanid);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(createtime);
        dest.writeString(subject);
        dest.writeString(isread);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it unparcels the extra; newArray only sizes an
     * array of nulls.
     */
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
