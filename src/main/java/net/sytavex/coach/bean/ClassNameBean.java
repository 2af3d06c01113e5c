/*
 * equals and hashCode both use all three strings through Objects, so null fields compare without
 * throwing and equal beans give equal hashes, as HashSet and HashMap lookups need. The fields are
 * set only in the constructors, so a bean's hash stays the same while it sits in a set.
 */
package net.sytavex.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Objects;

/**
 * A class by id, name and grade. An empty clsid stands for all classes. Two beans with the same
 * values are equal, so a selection still matches after the list is rebuilt.
 */
public class ClassNameBean implements Parcelable {
    private String clsid;
    private String classname;
    private String grade;

    public ClassNameBean(String clsid, String classname, String grade) {
        this.clsid = clsid;
        this.classname = classname;
        this.grade = grade;
    }

    public String getClsid() {
        return clsid;
    }

    public String getClassname() {
        return classname;
    }

    public String getGrade() {
        return grade;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also turns away null, so equals(null) is false.
        if (!(o instanceof ClassNameBean)) {
            return false;
        }
        ClassNameBean other = (ClassNameBean) o;
        // Two nulls count as equal: a bean with a null grade matches another with a null grade but
        // not one with an empty grade.
        return Objects.equals(clsid, other.clsid) && Objects.equals(classname, other.classname)
                && Objects.equals(grade, other.grade);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clsid, classname, grade);
    }

    protected ClassNameBean(Parcel in) {
        // readString gives back null where null was written, so null fields survive the round trip
        // in the same order writeToParcel uses.
        clsid = in.readString();
        classname = in.readString();
        grade = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clsid);
        dest.writeString(classname);
        dest.writeString(grade);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassNameBean> CREATOR = new Creator<ClassNameBean>() {
        @Override
        public ClassNameBean createFromParcel(Parcel in) {
            return new ClassNameBean(in);
        }

        @Override
        public ClassNameBean[] newArray(int size) {
            return new ClassNameBean[size];
        }
    };
}
