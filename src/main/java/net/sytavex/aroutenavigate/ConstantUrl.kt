/*
 * Holds the route path strings used to open pages across modules. Each is written as a slash path
 * whose first segment names its group, such as record, media, account, coach or qa. Callers refer
 * to them as ConstantUrl.NAME through the companion object instead of typing the paths, so
 * changing one value moves every caller to the new path.
 */
package net.sytavex.aroutenavigate

/**
 * 这里存放的是module之间页面跳转路由的别名
 */
class ConstantUrl {
    /**
     * Each entry is a const val, so it is a compile-time String constant and can be used where
     * Kotlin requires constants, such as annotation arguments. Most paths have two segments, but
     * MEDIA_SCREEN_VIDEO has three, /media/screen/video.
     */
    companion object {
        //--------------------------------照片录制-------------------------------//
        //照片录制详情页
        const val RECORD_RECORDSCREEN = "/record/recordscreen"
        //横屏拍照录制页面
        const val RECORD_HORIZRECORDSCREEN = "/record/horizrecordscreen"
        //图上批改页面
        const val RECORD_CORRECTONPICTURE = "/record/correctonpicture"
        //预览作答页面
        const val RECORD_PREVIEWWORK = "/record/previewwork"
        //预览批改页面
        const val RECORD_PREVIEWCORRECTED = "/record/previewcorrected"
        //视频录制页面
        const val MEDIA_SCREEN_VIDEO = "/media/screen/video"
        //个人中心-设置
        const val PERSONALCENTER_SETTINGS = "/personalcenter/settings"
        //个人中心-详情
        const val PERSONALCENTER_DETAIL = "/personalcenter/detail"
        //修改账号管理学生姓名
        const val STUDENTSERVICEGROUPNAME_UPDATE = "/studentservicegroupname/update"
        //语音录制页面
        const val MEDIA_AUDIORECORD = "/media/audiorecord"
        //图片选择页面
        const val MEDIA_IMAGEPICK = "/media/imagepick"
        //图片裁剪页面
        const val MEDIA_IMAGECROP = "/media/imagecrop"
        //图片方形裁剪页面
        const val MEDIA_SQUAREIMAGECROP = "/media/squareimagecrop"
        //Web详情页面
        const val MEDIA_WEBDETAIL = "/media/webdetail"
        //竖屏全屏界面
        const val MEDIA_PORTRAITFULLSCREENVIDEO = "/media/portraitfullscreenvideo"
        //云盘视频全屏界面
        const val MEDIA_CLOUDDISKVIDEOFULLSCREEN = "/media/clouddiskvideofullscreen"
        //我的云盘
        const val CLOUDDISK_CLOUDDISKFRAGMENT = "/clouddisk/clouddiskfragment"
        //作业界面视频全屏
        const val MEDIA_HOMEWORKVIDEOFULLSCREEN = "/media/homeworkvideofullscreen"
        //作业界面视频全屏作答模式控制界面
        const val MEDIA_HOMEWORKFULLSCREENVIDEO = "/media/homeworkfullscreenvideo"
        //手机看图页面
        const val MEDIA_IMAGEGALLERY = "/media/imagegallery"
        //账号登录
        const val ACCOUNT_LOGIN = "/account/login"
        //Token失效跳登录
        const val ACCOUNT_TOKENEXPIRE = "/account/tokenexpire"

        //------------------------------MODULE HOMEPAGE--------------------------//
        const val HOMEPAGE_MAIN = "/homepage/main"

        //------------------------------MODULE HOMEWORK--------------------------//
        const val HOMEWORK_HOMEWORKFRAGMENT = "/homework/homeworkfragment"

        //------------------------------MODULE MINE--------------------------//
        const val MINE_MINEFRAGMENT = "/mine/minefragment"

        //------------------------------MODULE QA--------------------------//
        const val QA_QAFRAGMENT = "/qa/qafragment"

        //------------------------------MODULE COACH--------------------------//
        //练习本首页
        const val COACHHOME_MAIN = "/coach/coachhomefragment"
        //作业列表
        const val COACH_WORK_LIST = "/coach/worklist"
        //题目列表
        const val COACH_WORK_DETAIL = "/coach/workdetail"
        //题目作答
        const val COACH_SUBMIT_WORK = "/coach/submitwork"
        //消息列表
        const val COACH_MESSAGE_LIST = "/coach/messagelist"
        //消息详情（作业）
        const val COACH_MESSAGE_DETAIL = "/coach/messagedetail"
        //消息详情（系统）
        const val COACH_MESSAGE_SYS = "/coach/messagesys"
        //重做详情
        const val COACH_REDO_DETAIL = "/coach/redodetail"
        //我的收藏
        const val COACH_MY_COLLECT = "/coach/mycollect"

        //选择云盘文件
        const val MINE_CHOOSECLOUDDISKFILE = "/mine/chooseclouddiskfile"

        /**
         * Its first segment puts it in the media group even though it is declared after the coach
         * section. Declaration order has no effect on any value.
         */
        const val MEDIA_SCANPDF = "/media/scanpdf"

        /**
         * Shares the /qa first segment with QA_QAFRAGMENT, so both paths sit in the same group.
         */
        const val QA_QUIZ = "/qa/quiz"
    }
}
