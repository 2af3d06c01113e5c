/*
 * Runs the student "mine" page. It fills the name, class and avatar from the local user record and
 * from a student info request, and wires each row either to navigation or to a network call.
 * Campus switching is a chain of steps. The switch row loads the account list for the stored phone
 * number. A CampusIds event then drives switchMechanism, and if the server asks for a login, a
 * PasswordBean event drives switchLogin. Changing the avatar runs image pick, then upload, then a
 * server update, then a local user save. EventBus subscribers only receive events between onCreate
 * and onDestroy.
 */
package net.sytavex.mine.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.SuperTextView
import com.bilibili.basicbean.event.LoginSuccessEvent
import com.bilibili.basicbean.event.LogoutEvent
import com.bilibili.basicbean.upload.UploadImg
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luojilab.component.basiclib.baseUI.LazyFragment
import com.luojilab.component.basiclib.baseUI.LogoutBridgeActivity
import com.luojilab.component.basiclib.baserx.BaseNetResponse
import com.luojilab.component.basiclib.baserx.BaseResponse
import com.luojilab.component.basiclib.baserx.DefaultSubscriber
import com.luojilab.component.basiclib.baserx.RxSchedulers
import com.luojilab.component.basiclib.baserx.WrapperException
import com.luojilab.component.basiclib.dialog.LoadingHelper
import com.luojilab.component.basiclib.extension.showError
import com.luojilab.component.basiclib.manager.UserManager
import com.luojilab.component.basiclib.network.upload.FileType
import com.luojilab.component.basiclib.network.upload.builder.MixUploaderBuilder
import com.luojilab.component.basiclib.network.upload.dialog.DefaultUploadProgressListener
import com.luojilab.component.basiclib.network.upload.upload.IUpload
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils
import com.luojilab.component.basiclib.utils.util.SPUtils
import com.luojilab.component.basiclib.utils.util.ToastUtils
import com.rx2androidnetworking.Rx2AndroidNetworking

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

import net.sytavex.aroutenavigate.Navigate
import net.sytavex.datacore.base.DataResult
import net.sytavex.datacore.http.usecase.LoginUseCase
import net.sytavex.datacore.room.data.User
import net.sytavex.mine.R
import net.sytavex.mine.activity.ClassReportListActivity
import net.sytavex.mine.api.MineApiConstant
import net.sytavex.mine.bean.CampusIds
import net.sytavex.mine.bean.GradeBean
import net.sytavex.mine.bean.HasNewClassReport
import net.sytavex.mine.bean.LogoutBean
import net.sytavex.mine.bean.PasswordBean
import net.sytavex.mine.bean.SeeScoreAddr
import net.sytavex.mine.bean.StudentBean
import net.sytavex.mine.bean.SwitchUserBean
import net.sytavex.mine.popwindow.StuSelectSchoolPop
import net.sytavex.mine.popwindow.SwitchSchoolPwdPop

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Registered under an ARouter path, so other modules can create this fragment by path instead of
 * by class.
 */
@Route(path = "/mine/minefragment")
class MineFragment : LazyFragment() {

    //头像
    var ivPortrait: CircleImageView? = null

    //设置
    private var stSetting: SuperTextView? = null

    //姓名
    var username: AppCompatTextView? = null

    //班级
    var tv_classname: AppCompatTextView? = null

    //课表
    private var stvTimetable: SuperTextView? = null

    //查分
    private var stvSeeScore: SuperTextView? = null

    //分数登录
    private var stvScoreUpload: SuperTextView? = null

    //班级通
    var stvClassReport: SuperTextView? = null

    //消息
    private var stvMyMessage: SuperTextView? = null

    //我的作业
    private var stvWorkList: SuperTextView? = null

    //我的收藏
    private var stvCollection: SuperTextView? = null

    //用眼保护
    private var stvEye: SuperTextView? = null

    //切换用户
    var stvUserSwitch: SuperTextView? = null
    /**
     * Grade name from the most recent requestGrade response; it is also shown in tv_classname.
     */
    private var strGrade: String? = null

    //用户头像图片id
    private var useravatar: String? = null
    /**
     * Accounts returned by getMechanismList. findView creates the list, which the response handler
     * dereferences with !!, and each response replaces its whole contents.
     */
    private var stuList: MutableList<StudentBean>? = null
    private var pop: StuSelectSchoolPop? = null
    var switchSchoolPwdPop: SwitchSchoolPwdPop?= null
    /**
     * campusId, studentId and campusName are copied from the last CampusIds event and read by
     * switchMechanism, initInputPop and switchLogin. They stay 0 or empty until the first event
     * arrives.
     */
    var campusId:Int = 0
    var campusName = ""
    var studentId:Int = 0
    /**
     * Set only in getMechanismList. switchLogin reads it, so a password login needs the account
     * list request to have run first, otherwise reading this lateinit throws.
     */
    lateinit var phone: String
    /**
     * Name from requestGrade. requestUserAvatar writes it back into the local user together with
     * the new avatar.
     */
    var userName=""

    override fun getLayoutResId(): Int =R.layout. mi_fragment_mine

    /**
     * findView must run first, because showDetail, setListeners and requestGrade all dereference
     * the views it assigns.
     */
    override fun lazyLoad() {
        val contentView = contentView
        findView(contentView)
        showDetail()
        setListeners()
        requestGrade()
    }
     private fun showDetail() {
        // Every call adds an observer bound to the view lifecycle. A null user shows the
        // not-logged-in defaults, otherwise the avatar falls back to def_user_icon when its image
        // is missing.
        UserManager.getUserLD(requireContext()).observe(viewLifecycleOwner, Observer { u: User? ->
            if (u == null) {
                showDefault()
            } else {
                ImageLoadUtils.display(
                    ivPortrait,
                    u.useravatar,
                    R.mipmap.def_user_icon
                )
                username!!.text = u.username
            }
        })


    }
    /**
     * 未登录样式
     */
    private fun showDefault() {
        // Safe calls leave this as a no-op if the views have not been found yet.
        run {
            username?.text = getSafeString(R.string.not_login)
        }
        run {
            ivPortrait?.setImageResource(R.mipmap.def_user_icon)
        }
    }
    private fun setListeners() {
        username!!.setOnClickListener {
            toUserDetail()
        }
        stSetting!!.setOnClickListener {
            Navigate.gotoSettingsActivity()
        }
        // Passing true makes the list response open the selection popup.
        stvUserSwitch!!.setOnClickListener {
            getMechanismList(true)
        }
        stvTimetable!!.setOnClickListener {
            readyGo(
                net.sytavex.mine.activity.CalenderActivity::class.java)
        }
        // Asks the server for a score page address. Null data or an empty url ends the handler
        // without opening anything.
        stvSeeScore!!.setOnSuperTextViewClickListener {
            val observable =
                Rx2AndroidNetworking.post(MineApiConstant.SEE_SCORE)
                    .build()
                    .getParseObservable(object : TypeToken<BaseResponse<SeeScoreAddr>>() {})
                    .compose(RxSchedulers.io_main())
            observable.subscribe(object :
                DefaultSubscriber<BaseResponse<SeeScoreAddr>>(activity, true) {
                override fun onSafeNext(t: BaseResponse<SeeScoreAddr>) {
                    val data: SeeScoreAddr = t.data?:return
                    val url = data.url
                    if (TextUtils.isEmpty(url)) return
                    Navigate.gotoWebDetailActivity(url)

                }
            })
        }
        //班级通
        stvClassReport!!.setOnSuperTextViewClickListener {
            readyGo(ClassReportListActivity::class.java)
        }
        //头像
        ivPortrait!!.setOnClickListener {


            // LogisticsCenter.completion resolves the routed destination class, so a plain Intent
            // can be started with startActivityForResult. The result then returns to this
            // fragment's onActivityResult.
            val postcard = ARouter.getInstance().build("/media/imagepick").withInt("type", 1)
            LogisticsCenter.completion(postcard)
            startActivityForResult(Intent(requireActivity(), postcard.destination).putExtras(postcard.extras), REQUEST_CHOOSE_SETTING_IMAGE)
        }
        //我的消息
        stvMyMessage!!.setOnClickListener {
            Navigate.gotoMessageListActivity()
        }
        //我的作业
        stvWorkList!!.setOnClickListener {
            Navigate.gotoWorkListActivity()
        }
        //我的收藏
        stvCollection!!.setOnClickListener {
            Navigate.gotoMyCollectActivity()
        }
        //眼保护
        stvEye!!.setOnClickListener {}
    }
    /**
     * When not logged in, opens the token-expire screen with request code 101. When logged in,
     * nothing happens.
     */
    private fun toUserDetail() {
        if (!UserManager.isLogin()) {
            Navigate.gotoTokenExpireActivity(requireActivity(),
                101)
            return
        }
    }
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful image pick is handled. The crop result comes in the "cutImageUri"
        // extra, and its file path is stored in path, which filePathArr reads during upload.
        if (requestCode == REQUEST_CHOOSE_SETTING_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            val outputUri = data.getParcelableExtra<Uri>("cutImageUri")
            path = outputUri!!.path
            if (!TextUtils.isEmpty(
                    path
                )
            )
                upload(uploadListener(requireActivity()))
        }

    }

    /**
     * The builder gets three parallel arrays that line up by index: one file path, one file type
     * (JPG) and one signature URL. The listener receives the per-file results and the final finish
     * callback.
     */
    private fun upload(
        uploadLister: IUpload.OnUploadListener
    ) {
        MixUploaderBuilder().setFilePathArr(
            filePathArr
        )
            .setFileTypeArr(fileTypeArr)
            .setSignatureUrlArr(signArr)
            .setOnUploadListener(uploadLister)
            .build()
            .upload()
    }

    /**
     * A getter, so each access reads the current path rather than the value at construction time.
     */
    private val filePathArr: Array<String?>
        get() = arrayOf(path)

    private val signArr: Array<String>
        get() = arrayOf("https://api.service.example/common/upload/signature")

    private val fileTypeArr: Array<FileType>
        get() = arrayOf(FileType.JPG)

    /**
     * After a re-login, the header is refreshed from the stored user.
     */
    override fun reLoginSuccess() {
        super.reLoginSuccess()
        showDetail()
    }

    /**
     * Local path of the cropped image. It is null until the first successful pick.
     */
    private var path: String? = null

    /**
     * Besides finding the views, this creates stuList, which the account list handler needs to be
     * non-null.
     */
    private fun findView(contentView: View) {
        stuList = ArrayList()
        stSetting = contentView.findViewById(R.id.st_setting)
        stvUserSwitch = contentView.findViewById(R.id.stv_user_switch)
        ivPortrait = contentView.findViewById(R.id.iv_portrait)
        tv_classname = contentView.findViewById(R.id.tv_classname)
        username = contentView.findViewById(R.id.username)
        stvTimetable = contentView.findViewById(R.id.stv_timetable)
        stvSeeScore = contentView.findViewById(R.id.stv_see_score)
        stvScoreUpload = contentView.findViewById(R.id.stv_score_upload)
        stvClassReport = contentView.findViewById(R.id.stv_class_report)
        stvMyMessage = contentView.findViewById(R.id.stv_my_message)
        stvWorkList = contentView.findViewById(R.id.stv_worklist)
        stvCollection = contentView.findViewById(R.id.stv_collection)
        stvEye = contentView.findViewById(R.id.stv_eye)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Created on first use in switchLogin. Calling it with Params returns a Flow of DataResult.
     */
    val login: LoginUseCase by lazy { LoginUseCase() }

    /**
     * Shows a red dot beside the class report label only when unread equals "1". Any other value
     * clears the drawable. Null data leaves the view unchanged.
     */
    private fun checkHasNewClassReport() {
        val observable =
            Rx2AndroidNetworking.post(MineApiConstant.HAS_NEW_CLASS_REPORT)
                .build()
                .getParseObservable(object : TypeToken<BaseResponse<HasNewClassReport>>() {})
                .compose(RxSchedulers.io_main())
        observable.safeSubscribe(object :
            DefaultSubscriber<BaseResponse<HasNewClassReport>>(activity, false) {
            override fun onSafeNext(baseResponse: BaseResponse<HasNewClassReport>) {
                val newClassReport = baseResponse.data ?: return
                //未读
                val unread = newClassReport.unread
                if (stvClassReport != null) {
                    //1-未读
                    stvClassReport!!.setLeftTvDrawableRight(
                        if ("1" == unread) ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.shape_red_point,
                            null
                        ) else null
                    )
                }
            }
        })
    }

    /**
     * Registration here and unregistration in onDestroy are paired, so EventBus does not keep
     * delivering to a destroyed fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册事件
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销事件
        EventBus.getDefault().unregister(this)
    }

    /**
     * 登出回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logout(msgEvent: LogoutEvent?) {
        showDetail()
    }

    /**
     * Posts the student info request. On success it fills class name, name and the organisation
     * label on the switch row, sets the avatar, and keeps the name in userName for a later avatar
     * save. The observer is passed to addDisposableObserver before subscribing.
     */
    private fun requestGrade() {
        val jsonObject = JSONObject()

        val tag_token = "tag_token"
        val token = SPUtils.getInstance("sp_vvstu").getString(tag_token, "")
        val disposableObserver: DefaultSubscriber<BaseNetResponse<GradeBean>> =
            object : DefaultSubscriber<BaseNetResponse<GradeBean>>(requireActivity(), true) {
                override fun onSafeNext(t: BaseNetResponse<GradeBean>) {
                    val gradeBean = t.data
                    strGrade = gradeBean.grade_name
                    tv_classname!!.text = strGrade
                    username!!.text = gradeBean.name
                    userName = gradeBean.name
                    if (stvUserSwitch!=null){
                        stvUserSwitch?.setRightBottomString(gradeBean.org_name)
                    }
                    //设置个人头像
                    ImageLoadUtils
                        .display(
                            ivPortrait,
                            gradeBean.head,
                            R.mipmap.def_user_icon
                        )
                }

                override fun _onError(wrapperException: WrapperException) {
                    super._onError(wrapperException)
                }
            }
        addDisposableObserver(disposableObserver)
        val observable =
            Rx2AndroidNetworking.post("https://api.service.example/app/student/info")
                .build()
                .getParseObservable(object : TypeToken<BaseNetResponse<GradeBean>>() {})
                .compose(RxSchedulers.io_net_main())
        observable.subscribe(disposableObserver)
    }

    /**
     * Sends the uploaded path as "head". On success it shows a toast and then updates the local
     * user record.
     */
    private fun requestUserAvatar(useravatar: String?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("head", useravatar)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val disposableObserver: DefaultSubscriber<BaseNetResponse<List<String>>> =
            object : DefaultSubscriber<BaseNetResponse<List<String>>>(requireActivity(), true) {
                override fun onSafeNext(t: BaseNetResponse<List<String>>) {
                    ToastUtils.showShort(getSafeString(R.string.pe_setting_useravatar_success))
                    val appCompatActivity: Activity = requireActivity()
                    // The update runs on Dispatchers.IO in the fragment's lifecycleScope, and only
                    // when the host is an AppCompatActivity. Both avatar and username are
                    // overwritten before insertUser saves the record.
                    if (appCompatActivity is AppCompatActivity) lifecycleScope.launch(
                        Dispatchers.IO
                    ) {
                        val user = UserManager.getUser(appCompatActivity)
                        user.useravatar = useravatar
                        user.username = userName
                        UserManager.insertUser(user)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                }
            }
        addDisposableObserver(disposableObserver)
        val observable =
            Rx2AndroidNetworking.post("https://api.service.example/app/student/upload_head")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(object :
                    TypeToken<BaseNetResponse<List<String>>>() {})
                .compose(RxSchedulers.io_net_main())
        observable.subscribe(disposableObserver)
    }

    /**
     * Shows the account picker only when the list has at least one entry, so an empty response
     * opens nothing. Outside taps do not dismiss it.
     */
    fun initViewPop(){
        if (stuList!=null){
            if (stuList!!.size>0){
                pop = StuSelectSchoolPop(requireActivity(), stuList!!)
                pop!!.setPop(pop)
                pop!!.setPopupGravity(Gravity.CENTER)
                pop!!.setOutSideDismiss(false)
                pop!!.showPopupWindow()
            }
        }

    }
    private var stuSelectSchoolPop: StuSelectSchoolPop? = null
    private var stuNameList: List<String>? = null
    /**
     * Builds a new password popup each time, using the current campusId and studentId. The
     * reference is kept so that switchLogin and logoutUser can dismiss it.
     */
    fun initInputPop(){
        switchSchoolPwdPop = SwitchSchoolPwdPop(requireActivity(),campusId,studentId)
        switchSchoolPwdPop!!.setPopupGravity(Gravity.CENTER)
        switchSchoolPwdPop!!.setOutSideDismiss(false)
        switchSchoolPwdPop!!.showPopupWindow()

    }
    private var mechanismList: List<String>? = null
    private var btn_stu_select_mechanism: Button? = null
    private fun getMechanismList(
       isPop: Boolean
    ){
        // The account phone comes from the "sp_vvstu" preferences. A missing entry gives an empty
        // string, which is sent as "mobile".
        phone = SPUtils.getInstance("sp_vvstu").getString("tag_account", "")
        val disposableObserver: DefaultSubscriber<BaseNetResponse<List<StudentBean>>> =
            object : DefaultSubscriber<BaseNetResponse<List<StudentBean>>>(requireActivity(), true) {
                override fun onSafeNext(t: BaseNetResponse<List<StudentBean>>) {
                    // Clearing first means the list holds only the latest response, and duplicate
                    // entries from the server are kept as sent.
                    stuList!!.clear()
                    t.data.forEach {
                        stuList!!.add(it)
                    }
                    if (isPop){ initViewPop()}
                }

                override fun _onError(wrapperException: WrapperException) {
                    super._onError(wrapperException)
                }
            }
        addDisposableObserver(disposableObserver)
        val jsonObject = JSONObject()
        try {
            jsonObject.put("mobile", phone)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val observable =
            Rx2AndroidNetworking.post("https://api.service.example/app/student/campus_account_lists")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(object : TypeToken<BaseNetResponse<List<StudentBean>>>() {})
                .compose(RxSchedulers.io_net_main())
        observable.subscribe(disposableObserver)
    }



    /**
     * Sends switch_org_id and switch_student_id from the stored ids. If the server sets
     * need_login, the password popup opens. Otherwise the header is reloaded and LoginSuccessEvent
     * is posted.
     */
    private fun switchMechanism(){

        val disposableObserver: DefaultSubscriber<BaseNetResponse<SwitchUserBean>> =
            object : DefaultSubscriber<BaseNetResponse<SwitchUserBean>>(requireActivity(), true) {
                override fun onSafeNext(t: BaseNetResponse<SwitchUserBean>) {
                    val data: SwitchUserBean = t.data
                    if (data.isNeed_login){
                        initInputPop()
                    }else{
                        //重新获取登录信息
                        requestGrade()
                        //登录成功发送广播刷新
                        EventBus.getDefault().post(LoginSuccessEvent())
                    }
                }

                override fun _onError(wrapperException: WrapperException) {
                    super._onError(wrapperException)
                }
            }
        addDisposableObserver(disposableObserver)
        val jsonObject = JSONObject()
        try {
            jsonObject.put("switch_org_id",campusId)
            jsonObject.put("switch_student_id",studentId)
        } catch (exception: JSONException) {
            exception.printStackTrace()
        }
        val observable =
            Rx2AndroidNetworking.post("https://api.service.example/app/student/switch_user")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(object : TypeToken<BaseNetResponse<SwitchUserBean>>() {})
                .compose(RxSchedulers.io_net_main())
        observable.subscribe(disposableObserver)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
     fun getIds(campusIds: CampusIds) {
        campusId = campusIds.campusId
        studentId = campusIds.studentId
        campusName = campusIds.campusName
        switchMechanism()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
     fun userSwitchLogin(passwordBean: PasswordBean) {
        val pwd = passwordBean.pwd//密码
        switchLogin(pwd)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logoutUser(logout: LogoutBean) {
        if(switchSchoolPwdPop !=null){
            switchSchoolPwdPop!!.dismiss()
        }
        logout()
    }
    /**
     * Loading is shown on start and hidden on completion, whether the flow succeeds, fails or is
     * cancelled. flowOn moves map onto Dispatchers.IO, while collect runs in lifecycleScope.
     */
    private fun switchLogin(password:String){
        lifecycleScope.launch {
            val params = LoginUseCase.Params(phone,password,campusId,studentId)

            login(params)
                .onStart {
                    LoadingHelper.showLoading(activity)
                }
                .onCompletion {
                    LoadingHelper.cancelLoading()
                }
                .map { result ->
                    when (result) {
                        is DataResult.Success ->
                            result.value.let {
                               // On success the returned user is stamped with the switched ids and
                               // phone, and its password is blanked before it is saved, so the
                               // stored record holds no password.
                               it.userid = studentId.toString()
                               it.orgcode = campusId.toString()
                               it.account = phone
                               it.password = ""
                               UserManager.insertUser(it)
                            }

                        is DataResult.Failure -> null
                    }
                    result
                }
                .flowOn(Dispatchers.IO)
                .collect {
                    when (it) {
                        is DataResult.Success -> {

                            // After a successful login: close the popup, show the campus name on
                            // the switch row, reload student info, and notify other screens.
                            switchSchoolPwdPop?.dismiss()
                            stvUserSwitch?.setRightBottomString(campusName)
                            requestGrade()
                            EventBus.getDefault().post(LoginSuccessEvent())
                        }

                        is DataResult.Failure -> {
                            // A failure is shown through the activity only while one is attached.
                            activity?.let { activity ->
                                activity.showError(it.throwable)
                            }
                        }
                    }
                }
        }
    }
    /**
     * On success this clears the token, posts LogoutEvent (which this fragment also receives) and
     * restarts through the bridge activity.
     */
    private fun logout(){
        val observable =
            Rx2AndroidNetworking.post("https://auth.service.example/app/student/auth/logout")
                .build()
                .getParseObservable(object : TypeToken<BaseResponse<*>>() {})
                .compose(RxSchedulers.io_main())
        observable.subscribe(object : DefaultSubscriber<BaseResponse<*>>(requireActivity(), true) {
            override fun onSafeNext(t: BaseResponse<*>) {
                //清除本地token 逻辑
                UserManager.clearToken()
                //发送广播
                EventBus.getDefault().post(LogoutEvent())
                restart()
            }
        })
    }
    fun restart() {
        // NEW_TASK together with CLEAR_TASK removes the existing back stack, so the bridge
        // activity becomes the only activity in the task.
        val intent = Intent(context, LogoutBridgeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    companion object {
        /**
         * Request code passed to startActivityForResult for the image pick and matched in
         * onActivityResult.
         */
        private const val REQUEST_CHOOSE_SETTING_IMAGE = 0x009c
    }

    /**
     * Inner class, so it can write the fragment's useravatar. Each single-file result is JSON
     * parsed into UploadImg, and its path is kept.
     */
    internal inner class uploadListener(context: FragmentActivity) :
        DefaultUploadProgressListener(context) {
        override fun onUploadSingleFinish(
            position: Int,
            fileType: FileType,
            result: String
        ) {
            super.onUploadSingleFinish(position, fileType, result)
            val data = Gson().fromJson<UploadImg>(
                result,
                object : TypeToken<UploadImg?>() {}.type
            )
            useravatar = data.path
        }

        override fun onUploadFinish() {
            super.onUploadFinish()
            // An empty avatar path means no server update is sent.
            if (!TextUtils.isEmpty(useravatar)) requestUserAvatar(useravatar)

        }
    }

}
