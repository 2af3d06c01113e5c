/*
 * Parcelable holder for four strings: htid, subject, title and addtime. It has a no-argument
 * constructor and a Parcel constructor that CREATOR uses. The strings are written and read in that
 * same fixed order. Reordering only one side would shift values into the wrong fields; for
 * example, subject would land in htid.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeWorkTemplateBean implements Parcelable {
    private String htid;
    private String subject;
    private String title;
    private String addtime;


    /**
     * Every field stays null until its setter is called.
     */
    public HomeWorkTemplateBean() {
    }

    protected HomeWorkTemplateBean(Parcel in) {
        htid = in.readString();
        subject = in.readString();
        title = in.readString();
        addtime = in.readString();
    }

    public static final Creator<HomeWorkTemplateBean> CREATOR = new Creator<HomeWorkTemplateBean>() {
        @Override
        public HomeWorkTemplateBean createFromParcel(Parcel in) {
            return new HomeWorkTemplateBean(in);
        }

        @Override
        public HomeWorkTemplateBean[] newArray(int size) {
            return new HomeWorkTemplateBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; only the four strings are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(htid);
        dest.writeString(subject);
        dest.writeString(title);
        dest.writeString(addtime);
    }

    public String getHtid() {
        return htid;
    }

    public void setHtid(String htid) {
        this.htid = htid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
