package net.sytavex.mine.bean;

import java.util.List;

/**
 * One student of the logged-in phone number, with the campuses the student can switch to.
 */
public class StudentBean {
    private String student_id;
    private String student_name;
    private List<CampusBean> list;

    public String getStudent_id() {
        return student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public List<CampusBean> getList() {
        return list;
    }
}
