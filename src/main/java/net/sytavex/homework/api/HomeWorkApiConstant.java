package net.sytavex.homework.api;

import com.luojilab.component.basiclib.constant.VVConfiguration;

/**
 * Each URL is the configured host plus a fixed path, read once when this interface is first
 * loaded.
 */
public interface HomeWorkApiConstant {
    //学生作业列表
    String STU_API_HOMEWORK_LIST = VVConfiguration.getHost() + "/app/homework/stulist";
    //学生作业记录（分页）
    String STU_API_HOMEWORK_LOGLIST = VVConfiguration.getHost() + "/app/homework/stuloglist";
    //作业详情
    String HOMEWORK_DETAIL = VVConfiguration.getHost() + "/app/homework/detail";
    //提交作业
    String STU_DO_HOMEWORK_SUBMIT = VVConfiguration.getHost() + "/app/homework/submit";
    //已批改作业
    String STU_API_HOMEWORK_CORRECTED = VVConfiguration.getHost() + "/app/homework/corrected";
    //预览视频
    String TEA_API_HOMEWORK_PREVIEWVIDEO = VVConfiguration.getHost() + "/app/homework/previewvideo";
    //预览资源
    String TEA_API_HOMEWORK_PREVIEWRESOURCE = VVConfiguration.getHost() + "/app/homework/previewresource";
    //作业图片上传签名
    String STU_DO_HOMEWORK_IMAGE_SIGNATURE = VVConfiguration.getHost() + "/core/signatureoss/homeworkimagesignature";
    //作业音频上传签名
    String STU_DO_HOMEWORK_AUDIO_SIGNATURE = VVConfiguration.getHost() + "/core/signatureoss/homeworkaudiosignature";
}
