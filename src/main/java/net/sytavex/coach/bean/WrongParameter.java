/*
 * Mutable filter and page settings for the wrong-question list that can be parcelled, so the
 * detail screen receives them intact. The parcel constructor and writeToParcel must keep the same
 * field order.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The filter and page of the wrong-question list, handed to the detail screen for its id list.
 */
public class WrongParameter implements Parcelable {
    private String is_grasp;
    /**
     * Held as an int here, while WrongFilterParameterBean keeps subject_id as a String such as
     * "0", so copying between the two needs parsing.
     */
    private int subject_id;
    private String start_time;
    private String end_time;
    private int page;
    private int count;
    private String search;

    /**
     * Unlike WrongFilterParameterBean, nothing is defaulted here: the strings start null and the
     * ints start at 0, so set every field before passing this on.
     */
    public WrongParameter() {
    }

    public String getIs_grasp() {
        return is_grasp;
    }

    public void setIs_grasp(String is_grasp) {
        this.is_grasp = is_grasp;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * Reads is_grasp, subject_id, start_time, end_time, page, count and search in the order
     * writeToParcel writes them. A null string survives the round trip as null.
     */
    protected WrongParameter(Parcel in) {
        is_grasp = in.readString();
        subject_id = in.readInt();
        start_time = in.readString();
        end_time = in.readString();
        page = in.readInt();
        count = in.readInt();
        search = in.readString();
    }

    /**
     * A field added to the class must be written here and read in the constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(is_grasp);
        dest.writeInt(subject_id);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeInt(page);
        dest.writeInt(count);
        dest.writeString(search);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WrongParameter> CREATOR = new Creator<WrongParameter>() {
        @Override
        public WrongParameter createFromParcel(Parcel in) {
            return new WrongParameter(in);
        }

        @Override
        public WrongParameter[] newArray(int size) {
            return new WrongParameter[size];
        }
    };
}
