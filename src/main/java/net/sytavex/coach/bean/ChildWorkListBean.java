/*
 * Parcelable holder for a student name, a class name and a list of ChildWork items, so the group
 * can be passed between Android components as one value. The Parcel constructor reads the fields
 * in the order writeToParcel writes them: student name, class name, then the typed list. Both
 * sides must change together. The only constructor reads from a Parcel.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChildWorkListBean implements Parcelable {
    private String student_name;
    private String class_name;
    private List<ChildWork> list;


    protected ChildWorkListBean(Parcel in) {
        student_name = in.readString();
        class_name = in.readString();
        list = in.createTypedArrayList(ChildWork.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(student_name);
        dest.writeString(class_name);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getUsername and setUsername read and write student_name; the accessor names differ from the
     * field.
     */
    public String getUsername() {
        return student_name;
    }

    public void setUsername(String username) {
        this.student_name = username;
    }

    public String getClassname() {
        return class_name;
    }

    public void setClassname(String classname) {
        this.class_name = classname;
    }

    public List<ChildWork> getList() {
        return list;
    }

    public void setList(List<ChildWork> list) {
        this.list = list;
    }

    /**
     * Returns the same instance as the static CREATOR field.
     */
    public static Creator<ChildWorkListBean> getCREATOR() {
        return CREATOR;
    }

    public static final Creator<ChildWorkListBean> CREATOR = new Creator<ChildWorkListBean>() {
        @Override
        public ChildWorkListBean createFromParcel(Parcel in) {
            return new ChildWorkListBean(in);
        }

        @Override
        public ChildWorkListBean[] newArray(int size) {
            return new ChildWorkListBean[size];
        }
    };
}
