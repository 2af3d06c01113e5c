/*
 * Shows a popup with the service agreement and privacy policy text, with the two titles as
 * tappable links, and reports the user's choice through two optional listeners.
 * onCreateContentView inflates the layout and turns matching phrases in the content and bottom
 * text views into styled links. It also wires each button to dismiss the popup before calling its
 * listener. Callers set onOkClickListener and onCancelClickListener before a button is tapped; if
 * a listener is null, its button only dismisses.
 */
package com.cynovan.student

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.applyLinks

import net.sytavex.aroutenavigate.Navigate

import razerdp.basepopup.BasePopupWindow

class PopupPrivacyViewOption(context: Context) : BasePopupWindow(context) {
    private var tv_content: AppCompatTextView? = null
    private var tv_cancel: AppCompatTextView? = null
    private var tv_ok: AppCompatTextView? = null
    private var tv_bottom_des: AppCompatTextView? = null
    /**
     * Called after dismiss() and may be left null.
     */
    var onOkClickListener: View.OnClickListener? = null
    var onCancelClickListener: View.OnClickListener? = null

    override fun onCreateContentView(): View {
        val popupView = createPopupById(R.layout.dialog_privacy)
        tv_content = popupView.findViewById(R.id.tv_content)
        tv_cancel = popupView.findViewById(R.id.tv_cancel)
        tv_ok = popupView.findViewById(R.id.tv_ok)
        tv_bottom_des = popupView.findViewById(R.id.tv_bottom_des)

        val links = getLinks()
        tv_content?.applyLinks(links)
        tv_bottom_des?.applyLinks(getLinksRes())
        // The !! throws if the layout lacks this id; dismiss() runs before the listener is called.
        tv_ok!!.setOnClickListener {
            dismiss()
            onOkClickListener?.onClick(it)
        }
        tv_cancel!!.setOnClickListener {
            dismiss()
            onCancelClickListener?.onClick(it)
        }
        return popupView
    }

    override fun onBackPressed(): Boolean {
        // Returns true without calling dismiss(), unlike the two button handlers.
        return true
    }

    /**
     * A link takes effect only where its exact string appears in the text view it is applied to.
     */
    private fun getLinks(): List<Link> {

        val link1 = Link("《服务协议》")
            .setTextColor(ContextCompat.getColor(context, R.color.color_00BCD4))
            .setUnderlined(false)
            .setHighlightAlpha(.1f)
            .setOnClickListener { Navigate.gotoWebDetailActivity("https://school.example/company/product/androiduseragreement") }

        val link2 = Link("《隐私政策》")
            .setTextColor(ContextCompat.getColor(context, R.color.color_00BCD4))
            .setUnderlined(false)
            .setHighlightAlpha(.1f)
            .setOnClickListener { Navigate.gotoWebDetailActivity("https://school.example/company/product/androidprivacy") }


        // This phrase gets bold black styling but no click action, so it only adds emphasis in the
        // content text.
        val link3 = Link("获取您设备的相机权限、相册权限")
            .setTextColor(ContextCompat.getColor(context, R.color.common_color_black))
            .setUnderlined(false)
            .setBold(true)
            .setHighlightAlpha(.1f)

        return listOf(link1, link2,link3)
    }

    /**
     * Same two clickable titles as getLinks, without the bold phrase, for the bottom description.
     */
    private fun getLinksRes(): List<Link> {

        val link1 = Link("《服务协议》")
            .setTextColor(ContextCompat.getColor(context, R.color.color_00BCD4))
            .setUnderlined(false)
            .setHighlightAlpha(.1f)
            .setOnClickListener { Navigate.gotoWebDetailActivity("https://school.example/company/product/androiduseragreement") }

        val link2 = Link("《隐私政策》")
            .setTextColor(ContextCompat.getColor(context, R.color.color_00BCD4))
            .setUnderlined(false)
            .setHighlightAlpha(.1f)
            .setOnClickListener { Navigate.gotoWebDetailActivity("https://school.example/company/product/androidprivacy") }


        return listOf(link1, link2)
    }
}
