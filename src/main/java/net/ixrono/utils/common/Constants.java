/*
 * Holds shared constant values used across the app: function codes, product identifiers, HTTP
 * result codes with their string forms, MIME types, request codes, key strings and fixed URLs,
 * plus lookup tables for payment result messages and timeouts. actionTimeoutMapping ties the two
 * timeout tables together by turning a label from tempActionTimeout into the seconds key used by
 * tempActionTimeoutMap. Values are unique only within a group: JUMP_WEB and SHOW_ALWAYS are both
 * "10", and OSTYPE and PTYPE are both "80", so a value should only be compared with constants of
 * its own group.
 */
package net.ixrono.utils.common;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本工具类中的常量请不要乱用，或者会造成系统的逻辑错误，和未知的异常
 */
public class Constants {

    /** 增加画笔粗细*/
    public static final int FUNC_PENWIDTH_INCREMENT = 3301;
    /** 减少画笔粗细*/
    public static final int FUNC_PENWIDTH_DECREMENT = 3302;
    /** 切换框选或套索模式*/
    public static final int FUNC_SELECTION = 3303;
    /** 截图*/
    public static final int FUNC_CROP = 3304;
    /** 切换画笔为黄色*/
    public static final int FUNC_COLOR_YELLOW = 3305;
    /** 切换画笔为绿色*/
    public static final int FUNC_COLOR_GREEN = 3307;
    /** 切换画笔为橙色*/
    public static final int FUNC_COLOR_ORANGE = 3308;
    /** 智能笔 */
    public static final int FUNC_SMARTPEN = 3309;
    /** 鼠标 */
    public static final int FUNC_CURSOR = 3310;
    /** 相机*/
    public static final int FUNC_CAMERA = 3311;

    //============================== 产品相关常量 ====================================
    /**
     * 产品OS类型
     */
    public static final String OSTYPE = "80";
    /**
     * 产品版本
     */
    public static final String VERSION = "4.50.1";
    /**
     * 产品编号
     */
    public static final String PTYPE = "80";
    /**
     * 产品型号
     */
    public static final String PRODUCT_CODE = "HW800001";

    //============================== HTTP请求 ====================================
    /**
     * 接口返回值标示
     */
    public static final String API_NAME = "GREATWKZJAPI";
    /**
     * An action string; every sender and receiver of this action must use exactly this text.
     */
    public static final String INTENT_ACTION_CHECKED = "com.junheng.action.IMAGEICON_CHECKED";

    /**
     * HTTP请求响应成功
     */
    public static final int API_SUCCESS = 1;
    /**
     * HTTP请求响应失败
     */
    public static final int API_FAILURE = 9;
    /**
     * HTTP Token失败
     */
    public static final int API_EXPIRED = 101;
    /**
     * String counterparts of API_SUCCESS (1) and API_FAILURE (9) for codes carried as text; each
     * pair must be changed together.
     */
    public static final String API_SUCCESS_STR = "1";
    public static final String API_FAILURE_STR = "9";

    /**
     * 图片类型定义
     */
    public static final String IMG_IPAD = "10";
    /**
     * Image type codes continue from IMG_IPAD's "10" as "11" and "12"; IMG_IPHONE_X shares its
     * text with ALL_UPLOADED.
     */
    public static final String IMG_IPHONE_X = "11";
    public static final String IMG_IPHONE_8P = "12";

    /**
     * 未上传
     */
    public static final String NOT_UPLOADED = "0";

    // 全部上传
    public static final String ALL_UPLOADED = "11";
    /**
     * Upload states are compared as whole strings; ALL_UPLOADED is its own literal "11", not
     * something built from WKZJ_UPLOADED and VVSCHOOL_UPLOADED.
     */
    public static final String WKZJ_UPLOADED = "1";
    public static final String VVSCHOOL_UPLOADED = "10";

    /**
     * MP3
     */
    public static final String MIME_MP3 = "audio/mpeg";
    /**
     * MP4
     */
    public static final String MIME_MP4 = "video/mp4";
    /**
     * PDF
     */
    public static final String MIME_PDF = "application/pdf";
    /**
     * 动画
     */
    public static final String MIME_PPT = "video/animppt";
    /**
     * 其它文件
     */
    public static final String MIME_OTHER = "*/*";

    //============================== 参数常量 ====================================
    /**
     * 支持行为
     */
    public static final String TRUE = "1";
    /**
     * 非支持行为
     */
    public static final String FALSE = "0";
    /**
     * 正常successful
     */
    public static final String DONE = "success";
    /**
     * 异常failed
     */
    public static final String ERROR = "failed";
    /**
     * 请求成功
     */
    public static final int SUCCESS = 1;
    /**
     * 请求失败
     */
    public static final int FAILURE = 0;
    /**
     * 无网络
     */
    public static final int NONET = -1;
    /**
     * 跳转应用
     */
    public static final String JUMP_APP = "20";
    /**
     * 跳转网页
     */
    public static final String JUMP_WEB = "10";
    /**
     * 一直显示
     */
    public static final String SHOW_ALWAYS = "10";
    /**
     * 仅显示一次，并可以点击
     */
    public static final String SHOW_ONCE_CLICK = "20";
    /**
     * 仅显示一次
     */
    public static final String SHOW_ONCE = "30";

    //PPT选择标签
    /**
     * 文件标签0
     */
    public static final String TAG_IMAGE_0 = "tag_image_0";
    /**
     * 文件标签1
     */
    public static final String TAG_IMAGE_1 = "tag_image_1";
    /**
     * 文件标签2
     */
    public static final String TAG_IMAGE_2 = "tag_image_2";
    /**
     * 对象传递KEY
     */
    public static final String BEAN = "bean";

    /**
     * 用户类型50:学生 60:教师
     */
    public static final String USER_TYPE_STUDENT = "50";
    /**
     * User types are strings, so they must be compared with equals rather than ==.
     */
    public static final String USER_TYPE_TEACHER = "60";

    /**
     * 平台类型
     */
    public static final int PLATFORM_WKZJ = 1;
    /**
     * Platform, network, payment and login codes are plain ints; platform, network and login
     * values start at 1, while payment values start at 0.
     */
    public static final int PLATFORM_VVSCHOOL = 2;
    /**
     * 网络类型
     */
    public static final int WIFI = 1;
    public static final int CMNET = 2;
    public static final int CMWAP = 3;

    /**
     * 支付类型
     */
    public static final int PAY_ALIPAY = 0;
    public static final int PAY_WECHAT = 1;
    /**
     * 登录结果
     */
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_ERROR = 2;
    public static final int LOGIN_CANCLE = 3;
    /**
     *
     * PPT列表类型：0,直接播放；1，文件夹；2，分组；3，课堂
     */
    public static final int RESLIST_TYPE_FILE = 0;
    public static final int RESLIST_TYPE_FOLDER = 1;
    public static final int RESLIST_TYPE_GROUP = 2;
    public static final int RESLIST_TYPE_CLASS = 3;

    /**
     * 写字板变更消息
     */
    public static final int MSG_WRITINGBOARD_CHANGE = 20001;

    // 支付宝支付结果类型
    public static final Map payResult = new HashMap(){
        {
            // Keys are result-code strings; get on a code absent from the map returns null, and
            // the "其它" entry is returned only when that literal key is looked up. This raw HashMap
            // has no defined iteration order.
            put("9000", "订单支付成功");
            put("8000", "正在处理中");
            put("4000", "订单支付失败");
            put("5000", "重复请求");
            put("6001", "用户中途取消");
            put("6002", "网络连接出错");
            put("6004", "支付结果未知");
            put("其它", "其它支付错误");
        }
    };

    /**
     * LinkedHashMap keeps insertion order, so iteration yields labels from "不消失" up to "10秒消失";
     * values are milliseconds, with 0 for the first entry. final fixes only the reference, and the
     * map contents can still be changed.
     */
    public static final Map<String, Integer> tempActionTimeout = new LinkedHashMap<String, Integer>(){
        {
            put("不消失", 0);
            put("1秒消失", 1000);
            put("2秒消失", 2000);
            put("3秒消失", 3000);
            put("4秒消失", 4000);
            put("5秒消失", 5000);
            put("10秒消失", 10000);
        }
    };

    /**
     * Keys are the whole-second strings produced by actionTimeoutMapping, so each
     * tempActionTimeout label maps through its seconds back to itself: "3秒消失" gives 3000 ms, then
     * "3", then "3秒消失". Both tables must be edited together.
     */
    public static final Map<String, String> tempActionTimeoutMap = new LinkedHashMap<String, String>(){
        {
            put("0", "不消失");
            put("1", "1秒消失");
            put("2", "2秒消失");
            put("3", "3秒消失");
            put("4", "4秒消失");
            put("5", "5秒消失");
            put("10", "10秒消失");
        }
    };

    /**
     * Fixed absolute URLs, each a complete address including scheme and host.
     */
    public static final String LIVE_HELP_URL = "https://www.lessonhub.example/shared/helplist/helpconter/737?type=118";
    public static final String LIVE_EMPTY_URL = "https://www.lessonhub.example/shared/classlivestream/wkblistemptypage";

    public static final String NO_CARD_URL = "https://www.lessonhub.example/service/marketing/sharedscreen";

    /**
     * The object path is already percent-encoded, with %2F for each slash, so encoding it again
     * would turn %2F into %252F.
     */
    public static final String GUIDE_PPT_URL = "https://oss1.lessonhub.example/web%2Fsitestatic%2Fwkb%2Fguidance.zip";

    /**
     * A marker string, matched as exact text.
     */
    public static final String PDF_OPEN_ERROR = "pdfOpenError";

    /**
     * Plain directory names without separators, one for each ad cache.
     */
    public static final String LAUNCH_CACHE_LAUNCH_AD_DIR = "launch_ad";
    public static final String LAUNCH_CACHE_POP_AD_DIR = "pop_ad";

    /**
     * Five distinct key strings for the watermark's quadrant, width, height and two margins;
     * renaming one separates it from anything stored under the old text.
     */
    public static final String SP_WATERMARK_QUADRANT = "sp_watermark_quadrant";
    public static final String SP_WATERMARK_WIDTH = "sp_watermark_width";
    public static final String SP_WATERMARK_HEIGHT = "sp_watermark_height";
    public static final String SP_WATERMARK_VERTICAL_MARGIN = "sp_watermark_vertical_margin";
    public static final String SP_WATERMARK_HORIZONTAL_MARGIN = "sp_watermark_horizontal_margin";

    /**
     * WKB_CENTER_VIP_SHARE below begins with this same path, so changing one calls for changing
     * the other.
     */
    public static final String WKB_CENTER = "/wkbCenter";

    /**
     * 投屏
     */
    public static final int INTENT_REQUEST_SHARESCREEN = 1013;
    /**
     * 蓝牙库，设备连接
     */
    public static final int INTENT_REQUEST_BLEDEVICE = 1012;
    /**
     * 音频处理
     */
    public static final int INTENT_REQUEST_AUDIO = 1011;
    /**
     * PPT列表
     */
    public static final int INTENT_REQUEST_PPTLIST = 1010;
    /**
     * 注册登录
     */
    public static final int INTENT_REQUEST_REGISTE = 1024;
    /**
     * 重设密码
     */
    public static final int INTENT_REQUEST_RESET_PWD = 1025;
    /**
     * 第三方注册登录
     */
    public static final int INTENT_REQUEST_THIRD_PART_REGISTE = 1026;
    /**
     * 扫描二维码
     */
    public static final int INTENT_REQUEST_QRCODE_SCAN = 1027;
    /**
     * 真题解析
     */
    public static final int INTENT_REQUEST_QUES_DETAIL = 1028;
    /**
     * 机构登录页面
     */
    public static final int INTENT_REQUEST_ORGAN_LOGIN = 1029;
    /**
     * 注册完成
     */
    public static final int INTENT_REQUEST_REGISTER_COMPLTE = 1060;
    /**
     * 上传完成
     */
    public static final int INTENT_REQUEST_UPLOAD_COMPLTE = 1050;
    /**
     * 上传登录页面
     */
    public static final int INTENT_REQUEST_UPLOAD_LOGIN = 1040;
    /**
     * 题库录制登录页面
     */
    public static final int INTENT_REQUEST_TESTLIB_RECORDING_LOGIN = 1033;
    /**
     * 直播列表页面
     */
    public static final int INTENT_REQUEST_LIVEROOMLIST = 1070;
    /**
     * 题库登录页面
     */
    public static final int INTENT_REQUEST_TESTLIB_LOGIN = 1032;
    /**
     * 上传二维码识别
     */
    public static final int INTENT_REQUEST_UPLOAD_QRCODE = 1049;
    /**
     * 教案
     */
    public static final int INTENT_REQUEST_LESSONPLAN = 1031;
    /**
     * 获取截取图片
     */
    public static final int INTENT_REQUEST_CAPTURE = 1030;
    /**
     * 资源库登录页面
     */
    public static final int INTENT_REQUEST_RESOURCE_LOGIN = 1020;
    /**
     * VIP登录页面
     */
    public static final int INTENT_REQUEST_VIP_LOGIN = 1021;
    /**
     * 直播推流地址
     */
    public static final int INTENT_REQUEST_LIVEPUSHURL = 1019;
    /**
     * 关闭直播
     */
    public static final int INTENT_REQUEST_LIVE_CLOSE = 1022;
    /**
     * 缩略图导航页面
     */
    public static final int INTENT_REQUEST_THUMB_INDEX = 1018;
    /**
     * 跳转动画PPT
     */
    public static final int INTENT_REQUEST_ANIMPPT = 1017;
    /**
     * 裁剪后图片
     */
    public static final int INTENT_REQUEST_CROPED = 1016;
    /**
     * 跳转剪切页面
     */
    public static final int INTENT_REQUEST_CROP = 1015;
    /**
     * 播放视频
     */
    public static final int INTENT_REQUEST_VIDEO = 1014;
    /**
     * 跳到购买界面
     */
    public static final int INTENT_REQUEST_PAY = 2020;
    /**
     * 保存用户信息
     */
    public static final int INTENT_REQUEST_SAVE_CONSUMERINFO = 2010;
    /**
     * 视频剪辑
     */
    public static final int INTENT_REQUEST_VIDEOCUT = 8001;
    /**
     * PPT录制
     */
    public static final int INTENT_REQUEST_PPTRECORD = 1023;
    /*
     *  题目测试
     *     */
    public static final int REQUEST_QUESTION_TEST = 405;

    /*
    * 远程删除
    * */
    public static final int INTENT_REQUEST_REMOTE_DELETE = 3010;

    /*
     * android 屏幕截图权限申请
     * */
    public static final int REQUEST_MEDIA_PROJECTION = 5001;

    /**
     * All request codes in this class, from 405 up to 8001, are distinct, so a receiver can tell
     * which request a result answers; a new code needs a value not already taken.
     */
    public static final int INTENT_REQUEST_PROJECT_IMPORT = 7001;

    public static final int REQUEST_PERMISSION = 6001;

    /**
     * Key string for the ad read state, distinct from the show and click counters below.
     */
    public static final String SP_AD_READ_STATE = "sp_ad_read_state";

    /**
     * Show and click counts are kept per ad location, launch and main, under four separate keys.
     */
    public static final String SP_LAUNCH_AD_SHOW_TIMES = "sp_launch_ad_show_times";
    public static final String SP_LAUNCH_AD_CLICK_TIMES = "sp_launch_ad_click_times";
    public static final String SP_MAIN_AD_SHOW_TIMES = "sp_main_ad_show_times";
    public static final String SP_MAIN_AD_CLICK_TIMES = "sp_main_ad_click_times";

    // VIP分享路由
    public static final String WKB_CENTER_VIP_SHARE = "/wkbCenter/vipShare";

    /**
     * Converts a timeout label to whole seconds as a string: "5秒消失" gives 5000 ms and returns "5",
     * and "不消失" gives 0 and returns "0".
     */
    public static String actionTimeoutMapping(String timeout) {
        Integer millisecond = tempActionTimeout.get(timeout);
        // An unknown label, or null, returns null instead of throwing.
        if (millisecond == null) {
            return null;
        }
        // Integer division truncates, which loses nothing here because every stored value is a
        // multiple of 1000.
        return "" + millisecond/1000;
    }

}
