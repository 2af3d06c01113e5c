/*
 * Shared compile-time values: server bases, keys for passing values between screens, work and
 * resource type codes, date patterns, file suffixes and extensions, MIME types, paging keys and
 * activity request codes. Interface fields are implicitly public static final, so these literals
 * are inlined into every class that uses them.
 */
package com.luojilab.component.basiclib.constant;

public interface Constant {
    String WEB_ABOUT = "https://learn-app.example/";

    String LOCALHOST = "http://192.168.2.246";

    String TETSHOST = "https://apitest.study-test.example";

    String WZQHOST = "http://192.168.1.242";

    /**
     * Senders and receivers must use the same key. Two keys, folderid and clsid, have no tag_
     * prefix.
     */
    String TAG_STRING = "tag_string";

    String TAG_NAME = "tag_name";
    String TAG_TITLE = "tag_title";
    String TAG_ID = "tag_id";
    String TAG_GROUP_ID = "tag_group_id";
    String TAG_BEAN = "tag_bean";
    String TAG_CAN_INIT = "tag_can_init";
    String TAG_HWID = "tag_hwid";
    String TAG_IMG = "tag_img";
    String TAG_IMGLIST = "tag_img_list";
    String TAG_SCORE = "tag_score";
    String TAG_IP = "tag_ip";
    String TAG_NICK = "tag_nick";
    String TAG_URL = "tag_url";
    String TAG_TASKID = "tag_taskid";
    String TAG_RESID = "tag_resid";
    String TAG_TYPE = "tag_type";
    String TAG_FOLDER_ID = "folderid";
    String TAG_CLSID = "clsid";
    String TAG_TOKEN = "tag_token";
    String TAG_GRADE = "tag_grade";
    String TAG_LEVEL = "tag_level";
    String TAG_SUBJECT = "tag_subject";
    String TAG_TAB = "tag_tab";
    String TAG_ACCOUNT = "tag_account";
    String DB_NAME = "vvwx";


    /**
     * Type codes are strings, so compare them with equals rather than ==.
     */
    String WORK_WK = "10";//无课果作业
    String WORK_RESCOURCE = "20";//资源作业
    String TYPE_MICRO_LESSON = "30";//微课
    String TYPE_RES = "80";//资源




    /**
     * 日期格式
     */
    String DATE_FORMAT_ALL = "yyyy-MM-dd HH:mm:ss";
    /**
     * These use SimpleDateFormat letters: MM is month, mm is minute, HH is the 24-hour hour.
     */
    String DATE_FORMAT_TIME = "yyyy-MM-dd HH:mm";
    String DATE_FORMAT_D = "dd";
    String DATE_FORMAT_MDHM = "MM/dd HH:mm";
    String DATE_FORMAT_MDHM_TWO = "MM-dd HH:mm";
    String DATE_FORMAT_M = "MM";
    String DATE_FORMAT_MINUTE = "mm";
    String DATE_FORMAT_SECOND = "ss";

    /**
     * Suffixes include the leading dot and the RES_TYPE values do not; for example, name +
     * JPG_SUFFIX gives name.jpg, while RES_TYPE_JPG gives jpg.
     */
    String AAC_SUFFIX = ".aac";
    String JPG_SUFFIX = ".jpg";
    String PNG_SUFFIX = ".png";
    String MP4_SUFFIX = ".mp4";
    String SUFFIX_TEMP = ".temp";

    /**
     * 媒体资源类型
     */
    String RES_TYPE_MP3 = "mp3";
    String RES_TYPE_PNG = "png";
    String RES_TYPE_JPG = "jpg";
    String RES_TYPE_JPEG = "jpeg";
    String RES_TYPE_MP4 = "mp4";

    /**
     * 文件类型
     */
    String RES_TYPE_DOC = "doc";
    String RES_TYPE_DOCX = "docx";
    String RES_TYPE_PDF = "pdf";
    String RES_TYPE_PPT = "ppt";
    String RES_TYPE_PPTX = "pptx";


    /**
     * 传递文件、图片  类型  multipart/form-data
     * 传递音频  类型 audio/mpeg
     */
    String CONTENT_TYPE_MULTI_TYPE = "multipart/form-data";
    String CONTENT_TYPE_AUDIO = "audio/mpeg";
    /**
     * A wildcard type that matches any image subtype when picking content.
     */
    String CONTENT_TYPE_IMG = "image/*";

    String TOTAL = "total";
    String KPAGE = "kpage";
    /**
     * 再次登陆
     */
    int REQUEST_CODE_RE_LOGIN = 101;
    /**
     * 选择图片
     */
    int REQUEST_IMAGE_CROP = 107;
    int REQUEST_CHOOSE_IMAGE = 102;
    int REQUEST_CHOOSE_MYFILE = 108;
    /**
     * 采集音频
     */
    int REQUEST_AUDIO_RECORD = 104;
    int REQUEST_CODE_HOME_WORK = 103;
    int REQUEST_CODE_HOME_WORK_SCORE = 103;
    int CAPTURE_PERMISSION_REQUEST_CODE = 106;
    int REQUEST_SCREEN_RECORD = 105;
    /**
     * 获取文本
     */
    int REQUEST_GET_TEXT = 109;
    //        移动文件
    int REQUEST_MOVE_FILE = 110;
    //        播放视频
    int REQUEST_PLAY_VIDEO = 111;
    //        打开资源页面
    int REQUEST_OPEN_RES = 112;
    //        观看视频
    int REQUEST_Video_WATCH = 113;

}
