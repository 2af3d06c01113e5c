/*
 * Carries one work item's number, score, time values, source fields and its list of
 * WorkChildContent children, and makes them Parcelable. The Parcel constructor reads in exactly
 * the order writeToParcel writes: number, list, score, time, source, resource_type, source_from,
 * then video_time. The getters and setters touch the fields directly.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WorkContent  implements Parcelable {

    private int number;
    private int score;
    private long time;
    private int source;
    private int resource_type;
    private String source_from;
    private long video_time;

    /**
     * Children are parcelled with WorkChildContent.CREATOR, and a null list comes back as null.
     */
    private List<WorkChildContent> list;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<WorkChildContent> getList() {
        return list;
    }

    public void setList(List<WorkChildContent> list) {
        this.list = list;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public String getSource_from() {
        return source_from;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

    public long getVideo_time() {
        return video_time;
    }

    public void setVideo_time(long video_time) {
        this.video_time = video_time;
    }

    public static Creator<WorkContent> getCREATOR() {
        return CREATOR;
    }

    /**
     * The list is read second, right after number, which mirrors writeToParcel rather than the
     * field declaration order. Moving either side alone misaligns every value read after it.
     */
    protected WorkContent(Parcel in) {
        this.number = in.readInt();
        this.list = in.createTypedArrayList(WorkChildContent.CREATOR);
        this.score = in.readInt();
        this.time = in.readLong();
        this.source = in.readInt();
        this.resource_type = in.readInt();
        this.source_from = in.readString();
        this.video_time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * time and video_time are longs and must stay paired with readLong. Reading them as ints would
     * split each long into two values and shift all later reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.number);
        dest.writeTypedList(this.list);
        dest.writeInt(this.score);
        dest.writeLong(this.time);
        dest.writeInt(this.source);
        dest.writeInt(this.resource_type);
        dest.writeString(this.source_from);
        dest.writeLong(this.video_time);
    }


    /**
     * Framework entry point that rebuilds instances through the protected constructor.
     */
    public static final Creator<WorkContent> CREATOR = new Creator<WorkContent>() {
        @Override
        public WorkContent createFromParcel(Parcel source) {
            return new WorkContent(source);
        }

        @Override
        public WorkContent[] newArray(int size) {
            return new WorkContent[size];
        }
    };
}
