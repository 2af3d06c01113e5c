package net.sytavex.qa.bean;

/**
 * One question of the Q&A lists. answerflag "1" marks a new answer not yet read; answernum counts
 * the answers (a question with none may be deleted).
 */
public class QAStuListItem {
    private int questionid;
    private String description;
    private String subject;
    private String updatetime;
    private String resolvedtime;
    private String answerflag;
    private int answernum;

    public int getQuestionid() {
        return questionid;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getResolvedtime() {
        return resolvedtime;
    }

    public String getAnswerflag() {
        return answerflag;
    }

    public int getAnswernum() {
        return answernum;
    }
}
