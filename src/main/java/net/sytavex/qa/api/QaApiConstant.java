/*
 * Builds each Q&A request address by appending a fixed path to VVConfiguration.getHost(). The
 * addresses cover question lists, question actions and upload signatures. Because they are
 * implicit static final fields, a host switched later in the process still leaves these strings
 * pointing at the old host.
 */
package net.sytavex.qa.api;

import com.luojilab.component.basiclib.constant.VVConfiguration;

/**
 * Q&A endpoints: the configured host plus a fixed path, read once when this interface is first
 * loaded.
 */
public interface QaApiConstant {
    //学科/班级列表
    String API_SUBJECT_LIST_QA = VVConfiguration.getHost() + "/app/qa/subjectlist";
    //发布问题
    String API_CREATE_QUESTION_QA = VVConfiguration.getHost() + "/app/qa/create";
    //未解决的问题
    String STU_NO_ANSWER_LIST = VVConfiguration.getHost() + "/app/qa/stulist";
    //已解决的问题
    String STU_QA_HISTORY = VVConfiguration.getHost() + "/app/qa/stuhistory";
    //经典问答
    String CLASSIC_QA = VVConfiguration.getHost() + "/app/qa/classic";
    //问题详情
    String TEA_API_QUESTION_DETAIL = VVConfiguration.getHost() + "/app/qa/detail";
    //标记已解决
    String STU_QUESTION_MARK = VVConfiguration.getHost() + "/app/qa/resolve";
    //评分
    String STU_ANSWER_SCORE = VVConfiguration.getHost() + "/app/qa/score";
    //删除问题
    String STU_DELETE_QA = VVConfiguration.getHost() + "/app/qa/delete";
    //继续提问
    String STU_QUESTION_SUBMIT = VVConfiguration.getHost() + "/app/qa/reply";

    //上传签名
    String QA_IMAGES_SIGNATURE = VVConfiguration.getHost() + "/core/signatureoss/qaimagesignature";
    /**
     * Uses the same image-signature path as QA_IMAGES_SIGNATURE, so both constants hold equal
     * strings.
     */
    String TEA_ANSWER_IMAGES_SIGNATURE = VVConfiguration.getHost() + "/core/signatureoss/qaimagesignature";
    /**
     * Video and audio uploads get their own signature paths under the same core/signatureoss
     * prefix.
     */
    String TEA_ANSWER_VIDEO_SIGNATURE = VVConfiguration.getHost() + "/core/signatureoss/qavideosignature";
    String TEA_ANSWER_ADUIO_SIGNATURE = VVConfiguration.getHost() + "/core/signatureoss/qaaudiosignature";
}
