/*
 * Holds the mine module's endpoint URLs, each made by adding a fixed path to
 * VVConfiguration.getHost(). Interface fields are implicitly public static final, and since these
 * are not compile-time constants, each URL is computed once when the interface is first
 * initialized; a host changed after that is not reflected here.
 */
package net.sytavex.mine.api;

import com.luojilab.component.basiclib.constant.VVConfiguration;

public interface MineApiConstant {
    String LESSON_LIST = VVConfiguration.getHost() + "/app/classstorage/videolist";//课程列表
    String RES_LIST = VVConfiguration.getHost() + "/app/classstorage/resourcelist";//资源列表
    String FAVORITE_LIST = VVConfiguration.getHost() + "/app/classstorage/favouritelist";//收藏列表
    String ADD_FILE_TO_CLOUD_DISK = VVConfiguration.getHost() + "/app/classstorage/addfile"; //添加至云盘
    String GET_VIDEO_PREVIEW_URL = VVConfiguration.getHost() + "/app/classstorage/previewvideo"; //获取播放视频的路径
    String GET_RES_PREVIEW_URL = VVConfiguration.getHost() + "/app/classstorage/previewresource"; //获取资源的预览的路径
    String GET_CLASS_LIST_URL = VVConfiguration.getHost() + "/app/statistics/classlist"; //获取班级列表
    String QUESTION_STATISTICS_URL = VVConfiguration.getHost() + "/app/statistics/questionstatistics"; //获取题目统计
    String GET_CALENDAR_URL = VVConfiguration.getHost() + "/app/timetable/calendar"; //获取课程日历
    String SEE_SCORE = VVConfiguration.getHost() + "/app/queryscore/getqueryurl"; //查看分数
    String TEA_CLASS_REPORT_LIST = VVConfiguration.getHost() + "/app/classroom/reportlist"; //老师端：课后报告列表
    String STU_CLASS_REPORT_LIST = VVConfiguration.getHost() + "/app/classroom/stureportlist";//学生端：课后报告列表
    String TEA_CLASS_REPORT_DETAIL = VVConfiguration.getHost() + "/app/classroom/reportdetail"; //老师端：课后报告详情
    /**
     * ClassReportDetailActivity posts a JSON body holding only "ttid" to this endpoint.
     */
    String STU_CLASS_REPORT_DETAIL = VVConfiguration.getHost() + "/app/classroom/stureportdetail";//学生端：课后报告详情
    String RECORD_SCORED_ETAIL = VVConfiguration.getHost() + "/app/classroom/recordscoredetail"; //在线录分：列表详情
    String RECORD_SCOR = VVConfiguration.getHost() + "/app/classroom/recordscore";//在线录分：提交录入
    String HAS_NEW_CLASS_REPORT = VVConfiguration.getHost() + "/app/classroom/isnewreport";//是否有新的课后报告
    /**
     * Unlike the rest, this path sits under /core rather than /app.
     */
    String SETTING_USERAVATAR_IMAGES_SIGNATURE = VVConfiguration.getHost() + "/core/signatureoss/useravatarsignature";//获取上传图片鉴权信息
    String SETTING_EDIT_MYUSERAVATAR = VVConfiguration.getHost() + "/app/user/editmyuseravatar";//更换头像
    /**
     * The only URL here that uses the /remote_student prefix.
     */
    String STUDENT_GRADE = VVConfiguration.getHost() + "/remote_student/homework/grade";//学生成绩列表
}
