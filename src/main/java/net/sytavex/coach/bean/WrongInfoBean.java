package net.sytavex.coach.bean;

import java.util.List;

/**
 * One wrong question: the question image, the answers given, where it comes from (number 1-5 of
 * the part, question_number), whether it is mastered and the reason chosen for it.
 */
public class WrongInfoBean {
    private String title;
    private int number;
    private int question_number;
    private String code;
    private String resource;
    private String subject_name;
    private String create_time;
    private int grasp;
    private String reason;
    private List<WrongInfoListBean> answerInfos;

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return number;
    }

    public int getQuestion_number() {
        return question_number;
    }

    public String getCode() {
        return code;
    }

    public String getResource() {
        return resource;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getGrasp() {
        return grasp;
    }

    public void setGrasp(int grasp) {
        this.grasp = grasp;
    }

    public String getReason() {
        return reason;
    }

    public List<WrongInfoListBean> getAnswerInfos() {
        return answerInfos;
    }
}
