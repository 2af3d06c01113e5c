/*
 * Holds one task record and lets it travel between Android components as a Parcel. The record has
 * ids, subject, title, score, status flags, reason ids and a child homework list. writeToParcel
 * flattens the fields in a fixed order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two must always change together. The
 * accessors read and write the fields directly, with no checks, and the list setters store the
 * reference they are given.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TaskBean implements Parcelable {

    private int sid;
    private int id;
    private int org_id;
    private int campus_id;
    private int hid;
    private int class_id;
    private String subject_name;
    private int all_video_homework;
    private int reason;
    private String title;
    private int score;
    private String create_time;
    private int status;
    private int read;
    private String class_name;
    /**
     * Boxed integers written with writeList and read back with the Integer class loader; a null
     * list is written as a marker and comes back as null rather than empty.
     */
    private ArrayList<Integer> reason_id;
    /**
     * 子作业列表
     */
    private List<ChildHomeworkBean> child_homework;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    /**
     * Accessor pair for the subject_name field, despite the shorter accessor name.
     */
    public String getSubject() {
        return subject_name;
    }

    public void setSubject(String subject) {
        this.subject_name = subject;
    }

    public int getAll_video_homework() {
        return all_video_homework;
    }

    public void setAll_video_homework(int all_video_homework) {
        this.all_video_homework = all_video_homework;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    /**
     * Accessor pair for the class_name field, under a name without the underscore.
     */
    public String getClassname() {
        return class_name;
    }

    public void setClassname(String classname) {
        this.class_name = classname;
    }

    public ArrayList<Integer> getReason_id() {
        return reason_id;
    }

    public void setReason_id(ArrayList<Integer> reason_id) {
        this.reason_id = reason_id;
    }

    public List<ChildHomeworkBean> getChild_homework() {
        return child_homework;
    }

    public void setChild_homework(List<ChildHomeworkBean> child_homework) {
        this.child_homework = child_homework;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public int getCampus_id() {
        return campus_id;
    }

    public void setCampus_id(int campus_id) {
        this.campus_id = campus_id;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    /**
     * Static access to the same CREATOR instance the parcel framework uses.
     */
    public static Creator<TaskBean> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. Each value is read back by position in
        // TaskBean(Parcel), so adding, removing or reordering a write without the matching read
        // shifts every later field.
        dest.writeInt(this.sid);
        dest.writeInt(this.id);
        dest.writeInt(this.org_id);
        dest.writeInt(this.campus_id);
        dest.writeInt(this.hid);
        dest.writeInt(this.class_id);
        dest.writeString(this.subject_name);
        dest.writeInt(this.all_video_homework);
        dest.writeInt(this.reason);
        dest.writeString(this.title);
        dest.writeInt(this.score);
        dest.writeString(this.create_time);
        dest.writeInt(this.status);
        dest.writeInt(this.read);
        dest.writeString(this.class_name);
        // reason_id and child_homework are written with null markers, so a null list survives the
        // round trip as null.
        dest.writeList(this.reason_id);
        dest.writeTypedList(this.child_homework);
    }

    /**
     * Reads must follow writeToParcel exactly: six ints, subject_name, two ints, title, score,
     * create_time, status, read, class_name, reason_id, then the child list.
     */
    protected TaskBean(Parcel in) {
        this.sid = in.readInt();
        this.id = in.readInt();
        this.org_id = in.readInt();
        this.campus_id = in.readInt();
        this.hid = in.readInt();
        this.class_id = in.readInt();
        this.subject_name = in.readString();
        this.all_video_homework = in.readInt();
        this.reason = in.readInt();
        this.title = in.readString();
        this.score = in.readInt();
        this.create_time = in.readString();
        this.status = in.readInt();
        this.read = in.readInt();
        this.class_name = in.readString();
        // This cast is unchecked; the Integer class loader lets the parcel rebuild the boxed
        // values stored by writeList.
        this.reason_id = (ArrayList<Integer>) in.readArrayList(Integer.class.getClassLoader());
        // Each child is rebuilt through ChildHomeworkBean.CREATOR, so that class's own read and
        // write order must also stay consistent.
        this.child_homework = in.createTypedArrayList(ChildHomeworkBean.CREATOR);
    }

    /**
     * The Android framework uses this to rebuild TaskBean instances and arrays; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<TaskBean> CREATOR = new Creator<TaskBean>() {
        @Override
        public TaskBean createFromParcel(Parcel source) {
            return new TaskBean(source);
        }

        @Override
        public TaskBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new TaskBean[size];
        }
    };
}
