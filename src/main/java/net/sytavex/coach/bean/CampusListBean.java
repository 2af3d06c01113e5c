package net.sytavex.coach.bean;

import java.util.List;

/**
 * A campus and its classes, as the class list request returns them.
 */
public class CampusListBean {
    private String campus_name;
    private List<ClassListBean> list;

    public String getCampus_name() {
        return campus_name;
    }

    public List<ClassListBean> getList() {
        return list;
    }
}
