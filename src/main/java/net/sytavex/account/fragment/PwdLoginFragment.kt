/*
 * Password login screen: it validates the account, password, selected campus and agreement
 * checkbox, then runs LoginUseCase as a flow. On success it saves the user through UserManager and
 * opens the home page; on failure it shows one of two error labels. The views are bound in
 * findView before the listeners and the saved-account observer use them. The host must be a
 * LoginActivity that also implements ISendPhone, because both onAttach overloads cast to it; that
 * activity supplies campusId and studentId. An 11-character account is forwarded to the host
 * through sendPhoneNumber.
 */
package net.sytavex.account.fragment

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.utils.TextUtils
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.applyLinks
import com.luojilab.component.basiclib.baseUI.BaseFragment
import com.luojilab.component.basiclib.dialog.LoadingHelper
import com.luojilab.component.basiclib.extension.showError
import com.luojilab.component.basiclib.manager.UserManager
import com.luojilab.component.basiclib.utils.util.ToastUtils
import com.luojilab.component.dimens.utils.PadUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

import net.sytavex.account.R
import net.sytavex.account.activity.LoginActivity
import net.sytavex.account.api.ISendPhone
import net.sytavex.aroutenavigate.Navigate
import net.sytavex.datacore.base.DataResult
import net.sytavex.datacore.http.usecase.LoginUseCase
import net.sytavex.datacore.room.repository.UserRepository

class PwdLoginFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        val padUtil = PadUtil()
        // When PadUtil().isPxWorld(activity) is true, the _land layout is inflated; otherwise the
        // default layout is used.
        return if (padUtil.isPxWorld(activity)) {
            R.layout.fragment_pwd_login_land
        } else {
            R.layout.fragment_pwd_login
        }
    }

    companion object {
        /**
         * Holds the most recent instance made by newInstance; onDestroy clears it.
         */
        var fragment: PwdLoginFragment? = null
        @JvmStatic
        fun newInstance(): PwdLoginFragment {
            fragment = PwdLoginFragment()
            return fragment as PwdLoginFragment
        }
    }

    private var param1: String? = null
    private var param2: String? = null

    private var et_account: EditText? = null
    private var et_password: EditText? = null
    private var tv_login: Button? = null
    private var cb: AppCompatCheckBox? = null
    internal lateinit var notAccountTv: TextView
    internal lateinit var pwdErrorTv: TextView
    internal lateinit var loginActivity : LoginActivity
    private var tv_privacy: TextView? = null
    private lateinit var sendPhone: ISendPhone

    val login: LoginUseCase by lazy { LoginUseCase() }

    /**
     * Order matters: findView binds the views, and the later calls use them with !! or read the
     * lateinit labels.
     */
    override fun initView(view: View?) {
        findView(view)
        accountListener()
        fillAccount()
        setListener()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        loginActivity = activity as LoginActivity
    }

    private fun fillAccount(){
        // The fragment is the LiveData owner, so updates stop with its lifecycle. A null user
        // leaves both fields unchanged. The login path below stores an empty password, so after
        // such a login only the account is refilled.
        UserRepository.getUserLD(requireContext()).observe(this){
            it?.apply {
                et_account!!.setText(it.account)
                et_password!!.setText(it.password)
            }
        }
    }

    private fun setListener() {
        tv_login!!.setOnClickListener {
            val account = et_account!!.text.toString().trim()
            val password = et_password!!.text.toString().trim()
            // A campusId of -1 means no campus is chosen. The checks run in a fixed order (campus,
            // account, password, agreement), and only the first failure is shown as a toast.
            if (loginActivity.campusId == -1) {
                ToastUtils.showShort(getString(R.string.please_select_mechanism))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showShort(getString(R.string.please_input_phone_num))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShort(getString(R.string.please_input_password))
                return@setOnClickListener
            }
            if (!cb!!.isChecked) {
                ToastUtils.showShort("请先同意服务协议与隐私政策")
                return@setOnClickListener
            }
            lifecycleScope.launch {
                // flowOn(Dispatchers.IO) moves the upstream work, including the map that writes
                // the user, off the main thread. collect stays on lifecycleScope's dispatcher, so
                // it can safely change views.
                login(LoginUseCase.Params(account,password,loginActivity.campusId,loginActivity.studentId)).onStart {
                    LoadingHelper.showLoading(activity)
                }.onCompletion {
                    LoadingHelper.cancelLoading()
                }.map {
                    // Store the logged-in user together with the selected campus and student, but
                    // not the password
                    if(it is DataResult.Success){
                        it.value.apply {
                            userid = loginActivity.studentId.toString()
                            orgcode = loginActivity.campusId.toString()
                            this.account = account
                            this.password = ""
                            UserManager.insertUser(it.value)
                        }
                    }
                    it
                }.flowOn(Dispatchers.IO).collect{
                   // On success both error labels are hidden before the home page opens, and the
                   // login activity is then finished.
                   if(it is DataResult.Success){
                       notAccountTv.visibility = View.GONE
                       pwdErrorTv.visibility = View.GONE
                       Navigate.gotoHomePageActivity()
                       activity?.finish()
                   }else if(it is DataResult.Failure){
                       activity?.apply {
                           showError(it.throwable)
                       }
                       // The label is chosen by an exact match on the exception message. That
                       // fixed text shows the account-missing label; any other failure, including
                       // a null throwable, shows the password-error label.
                       if(it.throwable?.message == "账号不存在"){
                           pwdErrorTv.visibility = View.GONE
                           notAccountTv.visibility = View.VISIBLE
                       }else{
                           notAccountTv.visibility = View.GONE
                           pwdErrorTv.visibility = View.VISIBLE
                       }
                   }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This runs in addition to the Activity overload above. Both casts fail if the host is not
        // a LoginActivity implementing ISendPhone.
        sendPhone = (context as LoginActivity) as ISendPhone
    }

    override fun onDestroy() {
        super.onDestroy()
        // The field is cleared only if it still points to this instance, so a newer instance from
        // newInstance is kept.
        if (fragment === this) {
            fragment = null
        }
    }

    /**
     * Each Link matches its agreement title wrapped in 《》 inside tv_privacy and opens a web page
     * in the app when tapped.
     */
    private fun getLinks() = listOf(
        Link("《" + getString(R.string.service_agreement) + "》")
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.green_agreement_login))
            .setUnderlined(false)
            .setHighlightAlpha(.1f)
            .setOnClickListener {
                Navigate.gotoWebDetailActivity("https://vendor.example/company/product/androiduseragreement")
            },
        Link("《" + getString(R.string.privacy_policy) + "》")
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.green_agreement_login))
            .setUnderlined(false)
            .setHighlightAlpha(.1f)
            .setOnClickListener {
                Navigate.gotoWebDetailActivity("https://vendor.example/company/product/androidprivacy")
            }
    )




    private fun findView(view: View?) {
        et_account = view?.findViewById(R.id.et_account)
        et_password = view?.findViewById(R.id.et_password)
        tv_login = view?.findViewById(R.id.btn_login)
        cb = view?.findViewById(R.id.cb)
        tv_privacy = view?.findViewById(R.id.tv_privacy)
        // The !! makes findView throw if either label is missing from the inflated layout.
        notAccountTv = view?.findViewById<TextView>(R.id.tv_account_not_find)!!
        pwdErrorTv = view?.findViewById<TextView>(R.id.tv_pwd_error)!!
        tv_privacy?.applyLinks(getLinks())
    }

    fun accountListener() {
        // This checks text that is already present when the listener is attached, so an
        // 11-character account sends the number at once.
        val account = et_account!!.text.toString().trim()
        if (account.length == 11) {
            sendPhone.sendPhoneNumber(account)
        }
        et_account?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val account = et_account!!.text.toString().trim()
                // This tests the untrimmed length but sends the trimmed text. Each edit that
                // reaches 11 characters starts its own 800 ms delayed send, and earlier sends are
                // not cancelled. For example, deleting and retyping the last digit calls
                // sendPhoneNumber twice.
                if (s?.length == 11) {
                    lifecycleScope.launch {
                        delay(800L)
                        sendPhone.sendPhoneNumber(account)
                    }
                }
            }
        })
    }
}
