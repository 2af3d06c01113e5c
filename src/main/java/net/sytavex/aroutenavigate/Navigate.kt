/*
 * Routes the app between feature modules by path strings through ARouter, so callers never
 * reference target Activity or Fragment classes directly. Each helper builds a Postcard for a
 * fixed path and attaches extras under fixed keys. It then either starts the target, starts it for
 * a result from a given Activity, or returns the object the route resolves to. Fragment getters
 * and the update helper cast that returned object, so each path must be registered for a matching
 * type. The gotoMain variants open the home page first and start the inner screen only once that
 * navigation reports arrival, so the inner screen sits above the home page.
 */
package net.sytavex.aroutenavigate

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bilibili.basicbean.img.ImageBean

import net.sytavex.aroutenavigate.service.UpdateService

/**
 * Holds no state: every helper lives in the companion object and is called as Navigate.gotoX()
 * with no instance. All of them share the ARouter singleton, which must be initialised before any
 * call.
 */
class Navigate {
    companion object {
        fun gotoHomePageActivity() {
            ARouter.getInstance().build("/homepage/main").navigation()
        }

        fun gotoLoginActivity() {
            ARouter.getInstance().build("/account/login").navigation()
        }

        /**
         * Passing an Activity and request code makes ARouter start the login screen for a result,
         * so the result returns to that Activity's onActivityResult with the same code; the
         * no-argument overload above gets no result back.
         */
        fun gotoLoginActivity(activity: Activity, requestCode: Int) {
            ARouter.getInstance().build("/account/login").navigation(activity, requestCode)
        }

        /**
         * navigation() on a Fragment route returns a new instance without showing it, so the
         * caller must attach it to a container. If the path is unregistered or bound to another
         * type, the cast here throws instead of yielding null.
         */
        fun getMineFragment() : Fragment{
            return ARouter.getInstance().build("/mine/minefragment").navigation() as Fragment
        }

        fun getAudioRecordFragment() : Fragment{
            return ARouter.getInstance().build("/media/audiorecordfragment").navigation() as Fragment
        }

        fun getQaFragment() : Fragment{
            return ARouter.getInstance().build("/qa/qafragment").navigation() as Fragment
        }

        fun gotoTokenExpireActivity(activity: Activity, requestCode: Int) {
            ARouter.getInstance().build("/account/tokenexpire").navigation(activity, requestCode)
        }

        //跳转到个人中心
        fun gotoSettingsActivity() {
            ARouter.getInstance().build("/personalcenter/settings").navigation()
        }

        fun getSettingsFragment() : Fragment {
            return ARouter.getInstance().build("/personalcenter/settingsfragment").navigation() as Fragment
        }

        fun gotoCloudDiskVideoFullScreenPlayWithRecordActivity(url:String,title:String,clsid:Int,resid:Int) {
            // The two ids travel as Int extras and the strings as String extras; the receiving
            // screen must read them under exactly these keys and types or it gets defaults.
            ARouter.getInstance().build("/media/clouddiskvideofullscreen").withString("url",url).withString("title",title).withInt("clsid",clsid).withInt("resid",resid).navigation()
        }

        fun gotoHomeWorkVideoFullScreenPlayWithRecordActivity(activity: Activity, requestCode: Int, url:String, title:String, taskid:Int, resid:Int) {
            ARouter.getInstance().build("/media/homeworkvideofullscreen").withString("url",url).withString("title",title).withInt("taskid",taskid).withInt("resid",resid).navigation(activity, requestCode)
        }

        /**
         * withObject turns the list into a string through ARouter's SerializationService, so one
         * must be registered for this call to carry the images.
         */
        fun gotoImageGalleryActivity(index: Int, images: List<ImageBean>) {
            ARouter.getInstance().build("/media/imagegallery").withInt("index",index).withObject("images", images).navigation()
        }

        fun gotoImagePickActivity(activity: Activity, type: Int, requestCode: Int) {
            ARouter.getInstance().build("/media/imagepick").withInt("type",type).navigation(activity, requestCode)
        }

        fun gotoPortraitFullScreenVideoPlayActivity(title: String, url: String) {
            ARouter.getInstance().build("/media/portraitfullscreenvideo").withString("title",title).withString("url", url).navigation()
        }

        fun gotoHomeWorkFullScreenVideoPlayActivity(title: String, url: String) {
            ARouter.getInstance().build("/media/homeworkfullscreenvideo").withString("title",title).withString("url", url).navigation()
        }

        /**
         * Same route and extras as the overload below, but the result is delivered to the given
         * Activity under requestCode.
         */
        fun gotoScanPdfActivity(activity: Activity, requestCode: Int, title:String, url: String) {
            ARouter.getInstance().build("/media/scanpdf").withString("url",url).withString("title",title).navigation(activity, requestCode)
        }

        fun gotoScanPdfActivity(title:String, url: String) {
            ARouter.getInstance().build("/media/scanpdf").withString("url",url).withString("title",title).navigation()
        }

        fun gotoFreeStyleImageCropActivity(activity: Activity, requestCode: Int, imagePath: String) {
            ARouter.getInstance().build("/media/imagecrop").withString("imagePath", imagePath).navigation(activity, requestCode)
        }

        fun gotoFullScreenVideoPlayActivity(activity: Activity, requestCode: Int, title:String, url: String) {
            ARouter.getInstance().build("/media/screen/video").withString("url",url).withString("title",title).navigation(activity, requestCode)
        }

        fun gotoFullScreenVideoPlayActivity(title:String, url: String) {
            ARouter.getInstance().build("/media/screen/video").withString("url",url).withString("title",title).navigation()
        }

        fun gotoWebDetailActivity(url: String) {
            ARouter.getInstance().build("/media/webdetail").withString("url",url).navigation()
        }

        fun gotoQuizActivity() {
            ARouter.getInstance().build("/qa/quiz").navigation()
        }

        fun getHomeWorkFragment() : Fragment {
            return ARouter.getInstance().build("/homework/homeworkfragment").navigation() as Fragment
        }

        /**
         * This route resolves to a provider rather than a screen, so navigation() returns the
         * service object and the update is started on it. The cast throws if the path is not bound
         * to an UpdateService implementation.
         */
        fun startUpdate(activity: FragmentActivity, showLoading: Boolean) {
            (ARouter.getInstance().build("/studentservicegroupname/update").navigation() as UpdateService).startUpdate(activity, showLoading)
        }

        fun getCloudDiskFragment() : Fragment{
            return ARouter.getInstance().build("/clouddisk/clouddiskfragment").navigation() as Fragment
        }

        fun gotoPreviewCorrectActivity(answerid : Int) {
            ARouter.getInstance().build("/record/previewcorrected").withInt("answerid", answerid).navigation()
        }

        fun gotoPreviewWorkActivity(auditdata: String) {
            ARouter.getInstance().build("/record/previewwork").withString("auditdata", auditdata).navigation()
        }

        fun getCoachHomeFragment() : Fragment {
            return ARouter.getInstance().build("/coach/coachhomefragment").navigation() as Fragment
        }

        fun gotoMessageListActivity() {
            ARouter.getInstance().build("/coach/messagelist").navigation()
        }

        fun gotoWorkListActivity() {
            ARouter.getInstance().build("/coach/worklist").navigation()
        }

        fun gotoMyCollectActivity() {
            ARouter.getInstance().build("/coach/mycollect").navigation()
        }

        fun gotoMainMessageSysListActivity(context: Context) {
            // The Context overload with a NavCallback starts the home page first. onArrival runs
            // only after that start succeeds, and only then is the message screen opened, so it
            // lands on top of the home page. If the home route is lost, onArrival is not called
            // and the second screen never opens.
            ARouter.getInstance().build("/homepage/main").navigation(context, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    ARouter.getInstance().build("/coach/messagesys").navigation()
                }
            })
        }

        /**
         * withFlags replaces any earlier flags and addFlags ORs in another, so the Intent carries
         * both NEW_TASK and CLEAR_TOP (0x10000000 | 0x04000000 = 0x14000000). NEW_TASK allows a
         * start from a non-Activity context. CLEAR_TOP, when the screen already exists in the
         * task, finishes the activities above it instead of stacking a second copy.
         */
        fun gotoMessageSysListActivity() {
            ARouter.getInstance()
                .build("/coach/messagesys")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
        }

        /**
         * Uses extra_-prefixed keys, unlike the media routes' bare keys;
         * gotoMainRedoDetailActivity sends the same three keys, so a key change must be made in
         * both places.
         */
        fun gotoRedoDetailActivity(htid: String, smid: String, title: String) {
            ARouter.getInstance()
                .build("/coach/redodetail")
                .withString("extra_title", title)
                .withString("extra_smid", smid)
                .withString("extra_htid", htid)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
        }

        /**
         * Unlike gotoRedoDetailActivity, the inner start sets no Intent flags; it is simply
         * stacked above the home page that has just arrived.
         */
        fun gotoMainRedoDetailActivity(context: Context, htid: String, smid: String, title: String) {
            ARouter.getInstance().build("/homepage/main").navigation(context, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    ARouter.getInstance().build("/coach/redodetail").withString("extra_title", title).withString("extra_smid", smid).withString("extra_htid", htid).navigation()
                }
            })
        }

        fun gotoSubmitHomeWorkActivity(htid: String, smid: String, title: String) {
            ARouter.getInstance()
                .build("/coach/submitwork")
                .withString("extra_title", title)
                .withString("extra_smid", smid)
                .withString("extra_htid", htid)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
        }

        fun gotoMainSubmitHomeWorkActivity(context: Context, htid: String, smid: String, title: String) {
            ARouter.getInstance().build("/homepage/main").navigation(context, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    ARouter.getInstance().build("/coach/submitwork").withString("extra_title", title).withString("extra_smid", smid).withString("extra_htid", htid).navigation()
                }
            })
        }

        /**
         * Sends only smid and title, and gotoMainWorkDetailActivity below sends the same two keys,
         * so no extra_htid ever reaches this route.
         */
        fun gotoWorkDetailActivity(smid: String, title: String) {
            ARouter.getInstance()
                .build("/coach/workdetail")
                .withString("extra_title", title)
                .withString("extra_smid", smid)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
        }

        fun gotoMainWorkDetailActivity(context: Context, smid: String, title: String) {
            ARouter.getInstance().build("/homepage/main").navigation(context, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    ARouter.getInstance().build("/coach/workdetail").withString("extra_title", title).withString("extra_smid", smid).navigation()
                }
            })
        }

    }
}
