package net.sytavex.mine.bean;

/**
 * The logged-in student's profile: grade, name, organization and avatar url.
 */
public class GradeBean {
    private String grade_name;
    private String name;
    private String org_name;
    private String head;

    public String getGrade_name() {
        return grade_name;
    }

    public String getName() {
        return name;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getHead() {
        return head;
    }
}
