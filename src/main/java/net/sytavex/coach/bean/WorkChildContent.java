/*
 * Parcelable wrapper of one resource string, so it can travel in a Bundle or Intent. The parcel
 * holds just that one string.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One resource (question image or video) of a homework part.
 */
public class WorkChildContent implements Parcelable {
    private String resource;

    public String getResource() {
        return resource;
    }

    /**
     * Within this class, new instances come only through CREATOR when a parcel is read.
     */
    protected WorkChildContent(Parcel in) {
        resource = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resource);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<WorkChildContent> CREATOR = new Creator<WorkChildContent>() {
        @Override
        public WorkChildContent createFromParcel(Parcel in) {
            return new WorkChildContent(in);
        }

        @Override
        public WorkChildContent[] newArray(int size) {
            return new WorkChildContent[size];
        }
    };
}
