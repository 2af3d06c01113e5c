package net.sytavex.coach.bean;

import java.util.List;

/**
 * A submitted part as the work and redo details show it; times are seconds as strings and
 * wrongquestions holds the 1-based numbers of the wrong questions.
 */
public class HomeWorkDetailList {
    private String totalScore;
    private String score;
    private String time;
    private String suggestTime;
    private String description;
    private String createtime;
    private int countNum;
    private List<Integer> wrongquestions;
    private String redoreason;
    private List<HomeWorkDetail> list;

    public String getTotalScore() {
        return totalScore;
    }

    public String getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }

    public String getSuggestTime() {
        return suggestTime;
    }

    public String getDescription() {
        return description;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getCountNum() {
        return countNum;
    }

    public List<Integer> getWrongquestions() {
        return wrongquestions;
    }

    public String getRedoreason() {
        return redoreason;
    }

    public List<HomeWorkDetail> getList() {
        return list;
    }
}
