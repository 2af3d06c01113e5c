package net.sytavex.coach.bean;

/**
 * Filter of the wrong-question list: is_grasp "" all, "1" mastered, "0" not; subject_id
 * "0" all; dates as yyyy-MM-dd, "" for none. A new bean filters nothing.
 */
public class WrongFilterParameterBean {
    private String is_grasp = "";
    private String subject_id = "0";
    private String start_time = "";
    private String end_time = "";

    public String getIs_grasp() {
        return is_grasp;
    }

    public void setIs_grasp(String is_grasp) {
        this.is_grasp = is_grasp;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
