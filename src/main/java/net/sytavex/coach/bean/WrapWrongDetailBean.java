package net.sytavex.coach.bean;

import java.util.List;

/**
 * The questions of one homework template, each marked as collected into the wrong book or not.
 */
public class WrapWrongDetailBean {
    private String title;
    private List<WrongDetailBean> question;

    public String getTitle() {
        return title;
    }

    public List<WrongDetailBean> getQuestion() {
        return question;
    }
}
