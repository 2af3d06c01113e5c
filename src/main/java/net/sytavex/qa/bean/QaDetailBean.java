package net.sytavex.qa.bean;

import java.util.List;

/**
 * A question and one page of its answers.
 */
public class QaDetailBean {
    private QaQuestion question;
    private List<QaAnswer> answer;

    public QaQuestion getQuestion() {
        return question;
    }

    public List<QaAnswer> getAnswer() {
        return answer;
    }
}
