/*
 * Parcelable wrapper around an ArrayList of ClassNameBean, so the list can travel as one value
 * between components. Only the list is written, with writeTypedList, and it is read back with
 * createTypedArrayList using ClassNameBean.CREATOR, so the element type must stay Parcelable.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClassNameListEvent implements Parcelable {
    private ArrayList<ClassNameBean> classNameBeans;

    public ClassNameListEvent(ArrayList<ClassNameBean> classNameBeans) {
        this.classNameBeans = classNameBeans;
    }

    protected ClassNameListEvent(Parcel in) {
        classNameBeans = in.createTypedArrayList(ClassNameBean.CREATOR);
    }

    public static final Creator<ClassNameListEvent> CREATOR = new Creator<ClassNameListEvent>() {
        @Override
        public ClassNameListEvent createFromParcel(Parcel in) {
            return new ClassNameListEvent(in);
        }

        @Override
        public ClassNameListEvent[] newArray(int size) {
            return new ClassNameListEvent[size];
        }
    };

    public ArrayList<ClassNameBean> getClassNameBeans() {
        return classNameBeans;
    }

    public void setClassNameBeans(ArrayList<ClassNameBean> classNameBeans) {
        this.classNameBeans = classNameBeans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel writes a null list as a -1 length marker, and createTypedArrayList reads that back as
     * null, so a null list survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(classNameBeans);
    }
}
