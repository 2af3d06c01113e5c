/*
 * Phone-number and SMS-code login screen that must be hosted by LoginActivity, which supplies the
 * student and campus ids used by both the code request and the login call. initView binds the
 * views first and then wires the phone watcher and the login button, which read those bound
 * fields. Tapping the code button starts a 60-second countdown on that button and posts a JSON
 * request through Rx. Tapping login validates the inputs, then collects a coroutine flow from the
 * login use case; on success it stores the user on the IO dispatcher and opens the home page. On
 * failure it shows one of two error labels, and the countdown is cancelled in onDestroyView.
 */
package net.sytavex.account.fragment

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.utils.TextUtils
import com.google.gson.reflect.TypeToken
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.applyLinks
import com.luojilab.component.basiclib.baseUI.BaseFragment
import com.luojilab.component.basiclib.baserx.BaseNetResponse
import com.luojilab.component.basiclib.baserx.DefaultSubscriber
import com.luojilab.component.basiclib.baserx.RxSchedulers
import com.luojilab.component.basiclib.baserx.WrapperException
import com.luojilab.component.basiclib.dialog.LoadingHelper
import com.luojilab.component.basiclib.extension.showError
import com.luojilab.component.basiclib.manager.UserManager
import com.luojilab.component.basiclib.utils.util.ToastUtils
import com.luojilab.component.dimens.utils.PadUtil
import com.rx2androidnetworking.Rx2AndroidNetworking

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

import net.sytavex.account.R
import net.sytavex.account.activity.LoginActivity
import net.sytavex.account.api.ISendPhone
import net.sytavex.aroutenavigate.Navigate
import net.sytavex.datacore.base.DataResult
import net.sytavex.datacore.http.usecase.VerificationLoginUseCase

import org.json.JSONException
import org.json.JSONObject

class MsgLoginFragment : BaseFragment(), View.OnClickListener {
    /**
     * Created only when first read, on the first login tap; it is called like a function with
     * VerificationParams and yields a flow of DataResult.
     */
    val login: VerificationLoginUseCase by lazy { VerificationLoginUseCase() }

    private var checkBox: AppCompatCheckBox? = null
    private lateinit var cb: AppCompatCheckBox
    private var tv_privacy: TextView? = null
    private var btn_get_verification: Button? = null
    /**
     * Countdown length in seconds; onClick multiplies it by 1000, so 60 gives a 60000 ms timer.
     */
    private var countDownSecond: Long = 60
    /**
     * Tick period in milliseconds, so the button label is refreshed once per second.
     */
    private var intervalMilli: Long = 1000
    /**
     * Set by each countNum call so onDestroyView can cancel the running timer.
     */
    private var verificationTimer: CountDownTimer? = null
    private lateinit var sendPhone: ISendPhone
    private lateinit var accountEt: EditText
    private lateinit var verificationEt: EditText
    private lateinit var loginBtn: Button
    lateinit var notAccountTv: TextView
    lateinit var pwdErrorTv: TextView
    lateinit var loginActivity: LoginActivity


    /**
     * Both casts throw ClassCastException unless the host is a LoginActivity, and they must run
     * before any request, since studentId and campusId are read from loginActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        sendPhone = context as LoginActivity
        loginActivity = activity as LoginActivity
    }

    /**
     * Returns the landscape layout when the PadUtil check returns true for the activity, otherwise
     * the regular layout.
     */
    override fun getLayoutResId(): Int {
        val padUtil = PadUtil()
        return if (padUtil.isPxWorld(activity)) {
            R.layout.fragment_msg_login_land
        } else {
            R.layout.fragment_msg_login
        }
    }

    /**
     * Order matters: findView assigns the lateinit views that accountListener and setListener
     * read, so calling them first would throw UninitializedPropertyAccessException.
     */
    override fun initView(view: View?) {
        findView(view)
        accountListener()
        setListener()
    }

    fun findView(view: View?) {
        // view!! throws a NullPointerException if initView receives null.
        cb = view!!.findViewById(R.id.cb)
        tv_privacy = view!!.findViewById(R.id.tv_privacy)
        btn_get_verification = view!!.findViewById(R.id.btn_get_verification)
        accountEt = view!!.findViewById(R.id.et_account)
        verificationEt = view!!.findViewById(R.id.et_password)
        loginBtn = view!!.findViewById(R.id.btn_login)
        notAccountTv = view!!.findViewById(R.id.tv_account_not_find)
        pwdErrorTv = view!!.findViewById(R.id.tv_verification_error)
        tv_privacy?.applyLinks(links)
        btn_get_verification?.setOnClickListener(this)
    }

    /**
     * Builds a new list on every read; each Link matches a bracketed string resource inside
     * tv_privacy's text. It uses requireContext, so it may only be read while attached.
     */
    private val links: List<Link>
        get() {
            val google = Link("《" + getString(R.string.service_agreement) + "》")
                .setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.green_agreement_login
                    )
                )
                .setUnderlined(false)
                .setHighlightAlpha(0.1f)
                .setOnClickListener {
                    // Opens the service agreement page in the in-app web screen.
                    Navigate.gotoWebDetailActivity("https://vendor.example/company/product/androiduseragreement")
                }
            val exampleText = Link("《" + getString(R.string.privacy_policy) + "》")
                .setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.green_agreement_login
                    )
                )
                .setUnderlined(false)
                .setHighlightAlpha(0.1f)
                .setOnClickListener {
                    // Opens the privacy policy page in the same web screen.
                    Navigate.gotoWebDetailActivity("https://vendor.example/company/product/androidprivacy")
                }
            return listOf(google, exampleText)
        }

    /**
     * Only the code button is handled here; the countdown starts and the request is sent in the
     * same tap.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_get_verification) {
            countNum(countDownSecond * 1000, intervalMilli)
            getVerification()
        }
    }

    /**
     * While ticking, the button is disabled and shows the seconds left; onFinish restores the
     * clickable green style and the original label.
     */
    private fun countNum(millisecond: Long, interval: Long) {
        val countDownTimer: CountDownTimer = object : CountDownTimer(millisecond, interval) {

            override fun onTick(millisUntilFinished: Long) {
                btn_get_verification?.also {
                    it?.isClickable = false
                    it?.isEnabled = false
                    it?.background =
                        it?.resources?.getDrawable(R.drawable.bg_white_shape)
                    it?.setTextColor(it?.resources!!.getColor(R.color.green_agreement_login))
                    // Integer division drops the fraction, so 59400 ms left shows as 59; the
                    // formatted resource is parsed as HTML.
                    it?.text = Html.fromHtml(
                        String.format(
                            it?.resources!!.getString(R.string.re_send_msg),
                            (millisUntilFinished / 1000).toString()
                        )
                    )
                }

            }

            override fun onFinish() {
                btn_get_verification?.also {
                    it?.isClickable = true
                    it?.isEnabled = true
                    it?.background =
                        it?.resources?.getDrawable(R.drawable.bg_green_shape)
                    it?.setTextColor(it?.resources!!.getColor(R.color.common_color_white))
                    it.text = String.format(
                        it?.resources!!.getString(R.string.get_verification_code)
                    )
                }

                this.cancel()
            }
        }
        // Kept so onDestroyView can cancel it; a later countNum call replaces the stored
        // reference.
        verificationTimer = countDownTimer
        countDownTimer.start()
    }

    /**
     * Cancels before super so no tick touches the button after the view is gone.
     */
    override fun onDestroyView() {
        verificationTimer?.cancel()
        verificationTimer = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Clears the shared reference only when it still points to this instance, so a newer
        // instance from newInstance keeps its reference.
        if (fragment === this) {
            fragment = null
        }
        super.onDestroy()
    }


    /**
     * Sends the trimmed phone text with the login action and the host's ids; the observer is
     * registered with the base fragment before subscribing.
     */
    private fun getVerification() {
        val account = accountEt.text.toString().trim()
        val observer =
            object : DefaultSubscriber<BaseNetResponse<List<String>>>(requireActivity(), true) {
                // Success only shows a toast; errors go to the default subscriber handling.
                override fun onSafeNext(netResponse: BaseNetResponse<List<String>>) {
                    ToastUtils.showShort("获取验证码成功")
                }

                override fun _onError(ex: WrapperException) {
                    super._onError(ex)
                }

            }
        addDisposableObserver(observer)
        val jsonObject = JSONObject()
        // A JSONException from put is printed and swallowed, and the request is still sent with
        // the fields added before it.
        try {
            jsonObject.put("mobile", account)
            jsonObject.put("action", "login")
            jsonObject.put("from", "student")
            jsonObject.put("student_id", loginActivity.studentId)
            jsonObject.put("org_id", loginActivity.campusId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val observable =
            Rx2AndroidNetworking.post("https://orgloginapi.example/sms/send")
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable<BaseNetResponse<List<String>>>(
                    object : TypeToken<BaseNetResponse<List<String>>>() {}
                )
        observable.compose<BaseNetResponse<List<String>>>(
            RxSchedulers.io_net_main()
        ).subscribe(observer)
    }

    private fun setListener() {
        // Checks run in order: empty phone, empty code, then the agreement box. The first failure
        // shows a toast and stops the tap.
        loginBtn.setOnClickListener {

            // Fixed org code written into the stored user record on success.
            val schcode = "hbb"
            // trim with it <= ' ' strips spaces and control characters from both ends.
            val account = accountEt.text.toString().trim { it <= ' ' }
            val password = verificationEt.text.toString().trim { it <= ' ' }

            if (TextUtils.isEmpty(account)) {
                ToastUtils.showShort(getString(R.string.please_input_phone_num))
                return@setOnClickListener

            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(getString(R.string.please_input_password))
                return@setOnClickListener
            }
            // Login is refused until the agreement checkbox cb is ticked.
            if (!this.cb.isChecked()) {
                ToastUtils.showShort("请先同意服务协议与隐私政策")
                return@setOnClickListener
            }
            // lifecycleScope cancels the collection when the fragment's lifecycle is destroyed.
            lifecycleScope.launch {
                login(
                    VerificationLoginUseCase.VerificationParams(
                        account,
                        password,
                        loginActivity.campusId,
                        loginActivity.studentId
                    )
                )
                    .onStart {
                        // The loading dialog opens when collection starts, and onCompletion closes
                        // it on success, failure or cancellation.
                        LoadingHelper.showLoading(activity)
                    }
                    .onCompletion { LoadingHelper.cancelLoading() }
                    .map {
                        // On success the returned user gets the student id, org code and typed
                        // account before UserManager stores it. Because of flowOn below, this runs
                        // on Dispatchers.IO.
                        if (it is DataResult.Success) {
                            it.value.userid = loginActivity.studentId.toString()
                            it.value.orgcode = schcode
                            it.value.account = account
                            UserManager.insertUser(it.value)
                        }
                        it
                    }
                    .flowOn(Dispatchers.IO)
                    .collect {
                        // flowOn only moves the upstream steps, so this block runs on the
                        // lifecycleScope dispatcher and can touch views.
                        if (it is DataResult.Success) {
                            notAccountTv.visibility = View.GONE
                            pwdErrorTv.visibility = View.GONE
                            Navigate.gotoHomePageActivity()
                            activity?.finish()
                        } else if (it is DataResult.Failure) {
                            activity?.showError(it.throwable)
                            // The failure message is compared exactly with a fixed string. A match
                            // shows the account-not-found label; any other message, null included,
                            // shows the verification error label.
                            if (it.throwable?.message == ("账号不存在")) {
                                pwdErrorTv.visibility = View.GONE
                                notAccountTv.visibility = View.VISIBLE
                            } else {
                                notAccountTv.visibility = View.GONE
                                pwdErrorTv.visibility = View.VISIBLE
                            }
                        }
                    }
            }
        }
    }

    /**
     * Checks the text once at setup and again after each edit; an 11-character number is passed to
     * the host.
     */
    fun accountListener() {
        val phone = accountEt.text.toString().trim { it <= ' ' }
        if (phone.length == 11) {
            sendPhone.sendPhoneNumber(phone)
        }
        accountEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val phone = accountEt.text.toString().trim { it <= ' ' }
                if (s?.length == 11) {
                    // Forwards the number 800 ms later; phone is captured when the edit happens.
                    accountEt.postDelayed({ sendPhone.sendPhoneNumber(phone) }, 800)
                }
            }
        })
    }

    companion object {
        /**
         * Set by newInstance and cleared in onDestroy when it still refers to the destroyed
         * instance.
         */
        var fragment: MsgLoginFragment? = null


        @JvmStatic
        fun newInstance(): MsgLoginFragment {
            fragment = MsgLoginFragment()
            return fragment!!
        }
    }
}
