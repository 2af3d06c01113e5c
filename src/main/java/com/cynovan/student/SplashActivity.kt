/*
 * Shows the launch screen and then sends the user on to the home page or the login page. If
 * UserManager reports that init is allowed, the screen waits SHOW_TIME and then calls splashOver.
 * Otherwise it first shows a centred privacy popup. Cancelling the popup ends the process.
 * Accepting it records consent, initialises App and starts the same wait. splashOver picks the
 * target by login state and finishes this activity, so it does not stay on the back stack.
 */
package com.cynovan.student

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.PropertyValuesHolder
import android.os.Process
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.klinker.android.link_builder.Link
import com.luojilab.component.basiclib.baseUI.BaseActivity
import com.luojilab.component.basiclib.manager.UserManager
import com.luojilab.component.basiclib.utils.util.ScreenUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.sytavex.aroutenavigate.Navigate
import razerdp.basepopup.BasePopupWindow
import kotlin.system.exitProcess

class SplashActivity : BaseActivity() {

    /**
     * Shared length in milliseconds for both the coroutine wait and the animator duration.
     */
    private val SHOW_TIME = 2000L

    /**
     * Assigned only in vvAnim; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var animatorSet: AnimatorSet

    override fun getLayoutResId(): Int = R.layout.activity_splash

    override fun initView() {
        if (UserManager.isCanInit()) {
            setDelay()
        } else {
            show()
        }
    }

    override fun fitsSystemWindows(): Boolean {
        return false
    }

    fun setDelay() {
        // lifecycleScope cancels the wait if the activity is destroyed first, so splashOver never
        // runs on a destroyed activity.
        lifecycleScope.launch {
            delay(SHOW_TIME)
            splashOver()
        }
    }

    private fun show() {
        PopupPrivacyViewOption(this).apply {
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            setPopupGravity(Gravity.CENTER)
            setFitSize(true)
            // Outside taps cannot close the popup, so the user has to press one of its two
            // buttons.
            setOutSideDismiss(false)
            setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                override fun onDismiss() {

                }

            })
            onCancelClickListener = android.view.View.OnClickListener {
                // Kills this app's own process; exitProcess(0) then stops the JVM as well.
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }
            onOkClickListener = android.view.View.OnClickListener {
                // Consent is saved before App.init, so the next launch goes straight to setDelay
                // in initView.
                UserManager.setCanInit(true)
                App.init(application)
                setDelay()
            }
        }.showPopupWindow()
    }

    private fun getLinks(): List<com.klinker.android.link_builder.Link> {
        val link = Link(getString(R.string.service_agreement))
            .setTextColor(ContextCompat.getColor(this, R.color.color_00BCD4))
            .setUnderlined(false)
            .setHighlightAlpha(.1f)
            .setOnClickListener {
                Navigate.gotoWebDetailActivity("https://school.example/company/product/androiduseragreement")
            }
        val link2 = Link(getString(R.string.privacy_policy))
            .setTextColor(ContextCompat.getColor(this, R.color.color_00BCD4))
            .setUnderlined(false)
            .setHighlightAlpha(.1f)
            .setOnClickListener {
                Navigate.gotoWebDetailActivity("https://school.example/company/product/androidprivacy")
            }
        return listOf(link, link2)
    }

    private fun findView() {

    }

    private fun displayImageByRatio() {
        val deviceWidth = ScreenUtils.getScreenWidth()
        val deviceHeight = ScreenUtils.getScreenHeight()
        // 屏幕高宽比
        val screenRatio = deviceHeight.toFloat() / deviceWidth
        val midRatio = 1.5555556f
        // Height divided by width: for example, 1920/1080 ≈ 1.78 is above midRatio and picks the
        // phone image, while 2048/1536 ≈ 1.33 is below it and picks the pad image.
        val imgId: Int = if (screenRatio > midRatio) {
            // 用于比例类似于1920*1080（16:9）屏幕
            resources.getIdentifier("phone_splash_1080_1920", "mipmap", packageName)
        } else {
            // 用于比例类似于1536*2048（3:4）屏幕
            resources.getIdentifier("pad_splash_1536_2048", "mipmap", packageName)
        }
    }

    private fun vvAnim() {

        // Fades from 0.6 to full opacity; the scale holders go from 1 to 1, so the size stays the
        // same.
        val animationX = PropertyValuesHolder.ofFloat("alpha", 0.6f, 1f)
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1f)

        animatorSet = AnimatorSet()
        animatorSet.interpolator = AccelerateInterpolator()
        animatorSet.duration = SHOW_TIME
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            // The animation's end is the trigger for navigation, so cancelling the set through its
            // listener does not navigate.
            override fun onAnimationEnd(animator: Animator) {
                splashOver()
            }
        })
        animatorSet.start()

    }

    private fun splashOver() {
        // Login state chooses the next screen.
        if (UserManager.isLogin()) {
            Navigate.gotoHomePageActivity()
        } else {
            Navigate.gotoLoginActivity()
        }
        finish()
    }

}
