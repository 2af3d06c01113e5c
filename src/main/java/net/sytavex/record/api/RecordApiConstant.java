/*
 * Builds the endpoint URLs for the audio and video upload signatures and the homework audit and
 * correction submissions by appending fixed paths to the host from VVConfiguration.
 */
package net.sytavex.record.api;

import com.luojilab.component.basiclib.constant.VVConfiguration;

/**
 * Each URL is computed once, when the interface is first initialized, so it keeps the host value
 * read at that moment.
 */
public interface RecordApiConstant {
    /**
     * 获取音频上传签名
     */
    String RECORD_AUDIO_UPLOAD_SIGNATURE = VVConfiguration.getHost() + "/core/signatureoss/homeworkauditaudiosignature";

    /***
     * 获取视频上传签名
     */
    String RECORD_VIDEO_UPLOAD_SIGNATURE = VVConfiguration.getHost() + "/core/signatureoss/homeworkauditvideosignature";

    /**
     * 图片上传
     */
    String HOMEWORK_AUDIT_PICTURE=VVConfiguration.getHost() + "/app/homework/audit";
    /**
     * 校正作业提交
     */
    String HOMEWORK_CORRECTED_PICTURE=VVConfiguration.getHost() + "/app/homework/auditdetail";

}
