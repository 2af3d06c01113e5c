/*
 * Two callbacks for styling a submit control, one from a status code and one from a count.
 */
package net.sytavex.coach.utils;

/**
 * describe: 用来设置作业提交按钮状态
 */
public interface IChildWork {
    void setSubmitVideoStyle(int status);
    void setSubmitStyle(int correctCount);
}
