/*
 * Parcelable record of three ints, sort, qid and wrong, which are written and read in that order,
 * so both sides must stay in step. The only constructor takes a Parcel, so new instances come from
 * CREATOR. After that, the fields change only through the setters.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Question implements Parcelable {

    private int sort;
    private int qid;
    private int wrong;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public int getWrong() {
        return wrong;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    public static Creator<Question> getCREATOR() {
        return CREATOR;
    }


    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads the three ints in write
            // order.
            Question question = new Question(in);
            return question;
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    protected Question(Parcel in) {
        this.sort = in.readInt();
        this.qid = in.readInt();
        this.wrong = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sort);
        dest.writeInt(this.qid);
        dest.writeInt(this.wrong);
    }
}
