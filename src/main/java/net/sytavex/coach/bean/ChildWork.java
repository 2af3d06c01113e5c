/*
 * Goes through parcels as four ints in the order id, number, source, status. A parcel holds no
 * field names, so the Parcel constructor must read them back in the very order writeToParcel
 * writes them.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One part (sub-task) of a homework: id of the student's part, its number, source 3 for a video
 * part, and status 0 not submitted, 1 submitted, 2 corrected, 3 to redo.
 */
public class ChildWork implements Parcelable {
    private int id;
    private int number;
    private int source;
    private int status;

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only setter, so status is the one field that can change once the bean exists.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Swapping two reads here would quietly exchange values such as id and number instead of
     * failing, and so would adding a field at a different place than in writeToParcel.
     */
    protected ChildWork(Parcel in) {
        id = in.readInt();
        number = in.readInt();
        source = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(number);
        dest.writeInt(source);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChildWork> CREATOR = new Creator<ChildWork>() {
        @Override
        public ChildWork createFromParcel(Parcel in) {
            return new ChildWork(in);
        }

        @Override
        public ChildWork[] newArray(int size) {
            return new ChildWork[size];
        }
    };
}
