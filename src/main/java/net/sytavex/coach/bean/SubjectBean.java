package net.sytavex.coach.bean;

/**
 * A subject by id and name.
 */
public class SubjectBean {
    private int subject_id;
    private String subject_name;

    public int getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }
}
