/*
 * Builds full endpoint URLs by appending fixed paths to base hosts from ExternConstant. Login, SMS
 * sending and logout use HOST, and every other endpoint uses HOST_SCHOOL. Interface fields are
 * implicitly static final, and joining compile-time constant strings yields another constant. Each
 * URL is therefore inlined into the classes that read it, so a changed host only takes effect
 * after those classes are recompiled.
 */
package net.sytavex.datacore.http.api;

import net.sytavex.datacore.constant.ExternConstant;

public interface ApiAddress {

    String lOGIN= ExternConstant.HOST+"/app/student/auth/login";

    String GET_VERIFICATION = ExternConstant.HOST+"/sms/send";

    String SCHOOL_SELECT=ExternConstant.HOST_SCHOOL+"/app/student/campus_account_lists";

    String LOGOUT=ExternConstant.HOST+"/app/student/auth/logout";

    String STUDENT_INFO=ExternConstant.HOST_SCHOOL+"/app/student/info";

    String CLASS_LIST=ExternConstant.HOST_SCHOOL+"/app/student/class_list";
    String SUBJECT_LIST=ExternConstant.HOST_SCHOOL+"/app/student/subject_list";
    String WORK_LIST=ExternConstant.HOST_SCHOOL+"/app/student/homework/list";
    String WORK_DETAIL=ExternConstant.HOST_SCHOOL+"/app/student/homework/detail";
    String WORK_STATUS=ExternConstant.HOST_SCHOOL+"/app/student/homework/status";
    String TEMPLATE_DETAIL=ExternConstant.HOST_SCHOOL+"/app/student/homework/template_detail";
    String SUBMIT_VIDEO_TIME=ExternConstant.HOST_SCHOOL+"/app/student/homework/video_time";
    String WORK_UPLOAD=ExternConstant.HOST_SCHOOL+"/app/student/homework/upload";
    /**
     * This is the one path here that sits outside /app/student; it uses /common on the same school
     * host.
     */
    String SIGNATURE=ExternConstant.HOST_SCHOOL+"/common/upload/signature";
    String WRONG_LIST=ExternConstant.HOST_SCHOOL+"/app/student/wrong/list";
    String WRONG_ID_LIST=ExternConstant.HOST_SCHOOL+"/app/student/wrong/id_list";
    String WRONG_DETAIL=ExternConstant.HOST_SCHOOL+"/app/student/wrong/detail";
    String WRONG_REASON=ExternConstant.HOST_SCHOOL+"/app/student/wrong/reason";

    String UPDATE_WRONG_GRASP=ExternConstant.HOST_SCHOOL+"/app/student/wrong/grasp";

    String RESET_PASSWORD=ExternConstant.HOST_SCHOOL+"/app/student/reset_password";

    String SWITCH_USER=ExternConstant.HOST_SCHOOL+"/app/student/switch_user";

    String UPLOAD_HEAD=ExternConstant.HOST_SCHOOL+"/app/student/upload_head";
}
