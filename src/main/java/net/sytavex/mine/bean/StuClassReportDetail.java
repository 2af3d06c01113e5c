/*
 * Holds one class report's lesson details and scores, all kept as strings and exposed through
 * getters only.
 */
package net.sytavex.mine.bean;

/**
 * One class report: the lesson and the student's in-class and after-class scores against the
 * class average and rank. Missing statistics are null.
 */
public class StuClassReportDetail {
    private String subject;
    private String classname;
    private String starttime;
    private String endtime;
    private String fullscore;
    /**
     * inscore and outscore pair with avginscore/avgoutscore and inscorerank/outscorerank, giving
     * one in-class set and one after-class set.
     */
    private String inscore;
    private String outscore;
    /**
     * These numbers stay text, so a caller must parse them and handle a null field before
     * comparing or computing with them.
     */
    private String avginscore;
    private String avgoutscore;
    private String inscorerank;
    private String outscorerank;

    public String getSubject() {
        return subject;
    }

    public String getClassname() {
        return classname;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getFullscore() {
        return fullscore;
    }

    public String getInscore() {
        return inscore;
    }

    public String getOutscore() {
        return outscore;
    }

    public String getAvginscore() {
        return avginscore;
    }

    public String getAvgoutscore() {
        return avgoutscore;
    }

    public String getInscorerank() {
        return inscorerank;
    }

    public String getOutscorerank() {
        return outscorerank;
    }
}
