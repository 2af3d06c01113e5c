/*
 * Its parcel form is empty: writeToParcel writes nothing and the Parcel constructor reads nothing,
 * so every instance comes back from a parcel as a bare object.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entry of TaskBean.child_homework. Nothing reads its values; it only travels with the task.
 */
public class ChildHomeworkBean implements Parcelable {

    protected ChildHomeworkBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only sizes an
     * array of nulls.
     */
    public static final Creator<ChildHomeworkBean> CREATOR = new Creator<ChildHomeworkBean>() {
        @Override
        public ChildHomeworkBean createFromParcel(Parcel in) {
            return new ChildHomeworkBean(in);
        }

        @Override
        public ChildHomeworkBean[] newArray(int size) {
            return new ChildHomeworkBean[size];
        }
    };
}
