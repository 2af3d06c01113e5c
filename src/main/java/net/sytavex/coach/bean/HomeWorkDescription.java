package net.sytavex.coach.bean;

import java.util.List;

/**
 * Detail of one text part: description, suggested and used time in seconds, its questions
 * (wrong ones marked), status 0-3, redo reason and the submitted answers. An empty one is
 * posted on the EventBus once a part has been submitted.
 */
public class HomeWorkDescription {
    private int hid;
    private int score;
    private String description;
    private long suggest_time;
    private List<Question> question;
    private int status;
    private long time;
    private String submit_time;
    private String reason;
    private List<Answer> answer;

    public int getHid() {
        return hid;
    }

    public int getScore() {
        return score;
    }

    public String getDescription() {
        return description;
    }

    public long getSuggest_time() {
        return suggest_time;
    }

    public List<Question> getQuestion() {
        return question;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public String getReason() {
        return reason;
    }

    public List<Answer> getAnswer() {
        return answer;
    }
}
