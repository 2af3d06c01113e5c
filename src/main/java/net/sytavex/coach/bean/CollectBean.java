package net.sytavex.coach.bean;

/**
 * A collected answer image of a submitted homework; sdid names the answer.
 */
public class CollectBean {
    private String answerurl;
    private String title;
    private String time;
    private String sdid;

    public String getAnswerurl() {
        return answerurl;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getSdid() {
        return sdid;
    }
}
