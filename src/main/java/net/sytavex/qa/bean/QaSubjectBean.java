/*
 * Carries one class subject through a Parcel, for example between screens; the three strings are
 * written and read back in the same order.
 */
package net.sytavex.qa.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subject of one of the student's classes; clsid is the class id as text.
 */
public class QaSubjectBean implements Parcelable {
    private String subject;
    private String clsid;
    private String classname;

    public String getSubject() {
        return subject;
    }

    public String getClsid() {
        return clsid;
    }

    public String getClassname() {
        return classname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order subject, clsid, classname must match the read order in the Parcel
        // constructor, or the fields would come back swapped.
        dest.writeString(this.subject);
        dest.writeString(this.clsid);
        dest.writeString(this.classname);
    }

    protected QaSubjectBean(Parcel in) {
        this.subject = in.readString();
        this.clsid = in.readString();
        this.classname = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and it calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<QaSubjectBean> CREATOR = new Parcelable.Creator<QaSubjectBean>() {
        @Override
        public QaSubjectBean createFromParcel(Parcel source) {
            return new QaSubjectBean(source);
        }

        @Override
        public QaSubjectBean[] newArray(int size) {
            return new QaSubjectBean[size];
        }
    };
}
