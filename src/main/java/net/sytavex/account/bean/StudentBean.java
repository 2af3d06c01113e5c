package net.sytavex.account.bean;

import java.util.List;

/**
 * One student account of a phone number, with the campuses it can log in to; the field names are
 * the JSON keys.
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
