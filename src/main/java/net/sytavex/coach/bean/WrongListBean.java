/*
 * Wrong-question row that can be parcelled, so a row can travel through an Intent or Bundle. Its
 * fields are set only by the parcel constructor, and writeToParcel writes them back in the same
 * order.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the wrong-question list (number 1-5 of the part, grasp 1 when mastered).
 */
public class WrongListBean implements Parcelable {
    private int id;
    private String title;
    private int number;
    private int question_number;
    private String code;
    private String resource;
    private String subject_name;
    private String create_time;
    private int grasp;
    private String reason;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return number;
    }

    public int getQuestion_number() {
        return question_number;
    }

    public String getCode() {
        return code;
    }

    public String getResource() {
        return resource;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getGrasp() {
        return grasp;
    }

    /**
     * Returns the reason field.
     */
    public String getResaon() {
        return reason;
    }

    /**
     * Reads in exactly the order that writeToParcel writes: id, title, number, question_number,
     * code, resource, subject_name, create_time, grasp, reason. A new field must go at the same
     * position in both methods, or every later value is read from the wrong slot.
     */
    protected WrongListBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        number = in.readInt();
        question_number = in.readInt();
        code = in.readString();
        resource = in.readString();
        subject_name = in.readString();
        create_time = in.readString();
        grasp = in.readInt();
        reason = in.readString();
    }

    /**
     * Writes the ten fields as int, String, int, int, String, String, String, String, int, String.
     * Null strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(number);
        dest.writeInt(question_number);
        dest.writeString(code);
        dest.writeString(resource);
        dest.writeString(subject_name);
        dest.writeString(create_time);
        dest.writeInt(grasp);
        dest.writeString(reason);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds the unparcelling factory by the field name CREATOR. newArray lets typed arrays
     * of this bean be unparcelled.
     */
    public static final Creator<WrongListBean> CREATOR = new Creator<WrongListBean>() {
        @Override
        public WrongListBean createFromParcel(Parcel in) {
            return new WrongListBean(in);
        }

        @Override
        public WrongListBean[] newArray(int size) {
            return new WrongListBean[size];
        }
    };
}
