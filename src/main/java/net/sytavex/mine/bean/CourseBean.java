/*
 * Holds one timetable course and gives its type field as the row type to the multi-item adapter.
 */
package net.sytavex.mine.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One course of the timetable. type is the row type: 0 a course, -1 the "no course" row.
 */
public class CourseBean implements MultiItemEntity {
    /**
     * Stays 0 unless setType changes it, so a bean counts as a course row by default; -1 has to be
     * set for the empty row.
     */
    private int type;
    private int ttid;
    private String classname;
    private String classroom;
    private String starttime;
    private String endtime;
    private String isrecord;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The adapter chooses the row layout from this value.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getTtid() {
        return ttid;
    }

    public String getClassname() {
        return classname;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setIsrecord(String isrecord) {
        this.isrecord = isrecord;
    }
}
