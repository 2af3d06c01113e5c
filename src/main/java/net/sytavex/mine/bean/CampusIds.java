package net.sytavex.mine.bean;

/**
 * The student and campus picked in the switch popup, posted on EventBus.
 */
public class CampusIds {
    private final int campusId;
    private final int studentId;
    private final String campusName;

    public CampusIds(int campusId, int studentId, String campusName) {
        this.campusId = campusId;
        this.studentId = studentId;
        this.campusName = campusName;
    }

    public int getCampusId() {
        return campusId;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getCampusName() {
        return campusName;
    }
}
