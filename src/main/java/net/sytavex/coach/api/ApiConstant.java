/*
 * Collects the full request URLs used for network calls, each built by putting the host from
 * VVConfiguration.getHost() in front of a path. As interface fields these are implicitly public
 * static final. They are computed once, when the interface is first initialized, so a host change
 * after that point does not reach these strings. The paths sit under several prefixes (school,
 * remote_student and service), and a constant's name prefix is not a guide to its path.
 */
package net.sytavex.coach.api;

import com.luojilab.component.basiclib.constant.VVConfiguration;

public interface ApiConstant {
    /**
     * Every path starts with "/", so getHost() must return the host without a trailing slash, or
     * the URL would contain "//". The SCHOOL_ prefix of this name does not match its
     * remote_student path.
     */
    String SCHOOL_CLASSES_CLASSNAMELIST = VVConfiguration.getHost() + "/remote_student/homework/classlist";

    //获取老师的班级、科目列表
    String SCHOOL_BASEINFO_GETTEACHERCLASSSUBJECLIST = VVConfiguration.getHost() + "/school/teacher/getteacherclasssubjeclist";

    //获取老师的列表
    String SCHOOL_HOMEWORKTEMPLATE_LIST = VVConfiguration.getHost() + "/school/homeworktemplate/list";

    //获取上传zip文件成功OSS的签名，会获取一个签名及一个授权码
    String SCHOOL_HOMEWORKTEMPLATE_UPLOAD = VVConfiguration.getHost() + "/school/homeworktemplate/upload";

    //上传折扣学生作业到OSS
    String SCHOOL_APPSTUDENT_UPLOAD = VVConfiguration.getHost() + "/school/appstudent/upload";


    //上传标识完成，创建作业
    String APPSTUDENT_SUBMITHOMEWORK = VVConfiguration.getHost() + "/remote_student/homework/upload_homework";

    //提交作业到班级
    String SCHOOL_HOMEWORKTEMPLATE_SUBMIT = VVConfiguration.getHost() + "/school/homeworktemplate/submit";

    //作业模板详情
    String HOMEWORKTEMPLATE_INFO = VVConfiguration.getHost() + "/remote_student/homework/template_detail";

    //提交的作业列表
    String SCHOOL_TASK_STUDENTTASKGROUP = VVConfiguration.getHost() + "/school/task/studenttaskgroup";

    //作业详情
    String SCHOOL_TASK_GETHOMEWORKTEMPLATE = VVConfiguration.getHost() + "/school/task/gethomeworktemplate";

    //获取老师的作业收藏
    String SCHOOL_HOMEWORKTEMPLATE_COLLECT = VVConfiguration.getHost() + "/school/homeworktemplate/collect";

    //提交的作业详情列表
    String SCHOOL_TASK_TASKLIST = VVConfiguration.getHost() + "/school/task/tasklist";

    //作业详情收藏
    String SCHOOL_HOMEWORKTEMPLATE_COLLECTLIST = VVConfiguration.getHost() + "/school/homeworktemplate/collectlist";

    String SCHOOL_TASK_GETSTUDENTHOMEWORK = VVConfiguration.getHost() + "/school/task/getstudenthomework";

    /**
     * This constant and the three after it share the /school/correct prefix with the redo call
     * below.
     */
    String SCHOOL_CORRECT_CORRECTLIST = VVConfiguration.getHost() + "/school/correct/correctlist";

    String SCHOOL_CORRECT_CORRECTGROUP = VVConfiguration.getHost() + "/school/correct/correctgroup";

    String SCHOOL_CORRECT_GETSTUDENTHOMEWORKINFO = VVConfiguration.getHost() + "/school/correct/getstudenthomeworkinfo";

    String SCHOOL_CORRECT_SUBMIT = VVConfiguration.getHost() + "/school/correct/submit";

    //订正作业
    String SCHOOL_CORRECT_REDO = VVConfiguration.getHost() + "/school/correct/redo";

    //消息中心
    String SCHOOL_NEWS_LIST = VVConfiguration.getHost() + "/school/studentnews/list";

    //阅读单条消息
    String SCHOOL_NEWS_READ = VVConfiguration.getHost() + "/school/studentnews/read";

    //新消息全部看后调用接口
    String SCHOOL_NEWS_ALLREAD = VVConfiguration.getHost() + "/school/studentnews/allread";

    String SCHOOL_TEACHER_GETSCHOOLCLASS = VVConfiguration.getHost() + "/school/teacher/getschoolclass";
    /**
     * Named under SCHOOL_APPSTUDENT but resolves under /remote_student/homework, like the homework
     * list call after it.
     */
    String SCHOOL_APPSTUDENT_GETSUBJECT = VVConfiguration.getHost() + "/remote_student/homework/subjectlist";

    //作业列表
    String SCHOOL_APPSTUDENT_HOMEWORKLIST = VVConfiguration.getHost() + "/remote_student/homework/list";

    //安卓学生端作业详情
    String SCHOOL_APPSTUDENT_HOMEWORKDETAIL = VVConfiguration.getHost() + "/school/appstudent/homeworkdetail";

    //安卓学生端作业描述
    String APPSTUDENT_HOMEWORKDESCRIPTION = VVConfiguration.getHost() + "/remote_student/homework/homework_detail";

    /**
     * Shares the /remote_student/homework prefix with the homework description and status calls
     * around it.
     */
    String HOMEWORKDESCRIPTION_DURATION = VVConfiguration.getHost() + "/remote_student/homework/video_time";

    String APPSTUDENT_HOMEWORKSTATUS = VVConfiguration.getHost() + "/remote_student/homework/homework_status";

    //错题详情
    String SCHOOL_APPSTUDENT_WRONGINFO = VVConfiguration.getHost() + "/remote_student/homework/wrongdetail";

    //错题详情列表
    String SCHOOL_APPSTUDENT_WRONGIDLIST = VVConfiguration.getHost() + "/remote_student/homework/wrongidlist";

    //查看收藏作业详情
    String SCHOOL_APPSTUDENT_GETHOMEWORKTEMPLATE = VVConfiguration.getHost() + "/school/appstudent/gethomeworktemplate";

    //错题本详情
    String SCHOOL_APPSTUDENT_WRONGQUESTION = VVConfiguration.getHost() + "/school/appstudent/wrongquestion";

    //错题本列表
    String SCHOOL_APPSTUDENT_WRONGLIST = VVConfiguration.getHost() + "/remote_student/homework/wronglist";

    //错题掌握
    String SCHOOL_APPSTUDENT_WRONGGRASP = VVConfiguration.getHost() + "/remote_student/homework/wronggrasp";

    //移除该错题的本次错题
    String SCHOOL_APPSTUDENT_REMOVEWRONG = VVConfiguration.getHost() + "/school/appstudent/removewrong";

    //作业详情收藏
    String SCHOOL_APPSTUDENT_COLLECTHOMEWORK = VVConfiguration.getHost() + "/school/appstudent/collecthomework";

    //老师提交的收藏列表
    String SCHOOL_APPSTUDENT_COLLECTLIST = VVConfiguration.getHost() + "/school/appstudent/collectlist";

    //作业提交记录列表
    String SCHOOL_APPSTUDENT_HOMEWORKDETAILLIST = VVConfiguration.getHost() + "/school/appstudent/homeworkdetaillist";

    //获取下载量
    String SCHOOL_PRODUCT_DOWNLOADCOUNT = VVConfiguration.getHost() + "/service/product/downloadcount";

    /**
     * The push-message constants here and the student list one further down use
     * /school/pushmessage, while the constants between them use /school/appstudent.
     */
    String SCHOOL_PUSHMESSAGE_LISTS = VVConfiguration.getHost() + "/school/pushmessage/lists";

    String SCHOOL_APPSTUDENT_SYSMESSAGE = VVConfiguration.getHost() + "/school/appstudent/sysmessage";

    String SCHOOL_APPSTUDENT_HASNEWMSG = VVConfiguration.getHost() + "/school/appstudent/hasnewmsg";

    String SCHOOL_APPSTUDENT_READ = VVConfiguration.getHost() + "/school/appstudent/read";

    /**
     * The name says STUDENTLISTS while the path ends in /message; MESSAGELISTS on the next
     * constant is the separate messagelists path.
     */
    String SCHOOL_APPSTUDENT_STUDENTLISTS = VVConfiguration.getHost() + "/school/appstudent/message";

    String SCHOOL_APPSTUDENT_MESSAGELISTS = VVConfiguration.getHost() + "/school/appstudent/messagelists";


    String SCHOOL_PUSHMESSAGE_STUDENTLISTS = VVConfiguration.getHost() + "/school/pushmessage/studentlists";


    /**
     * Built from the same host prefix and fixed at interface initialization like the rest.
     */
    String SCHOOL_APPSTUDENT_SETCID = VVConfiguration.getHost() + "/school/appstudent/setcid";

}
