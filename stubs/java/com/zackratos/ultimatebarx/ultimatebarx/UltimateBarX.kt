// Stand-in for UltimateBarX (com.zackratos.ultimatebarx): extensions that make the status bar or
// the navigation bar transparent, with the activity's layout drawn behind it.
@file:Suppress("DEPRECATION")

package com.zackratos.ultimatebarx.ultimatebarx

import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity

/** What the block passed to statusBar/navigationBar asks for. */
class BarConfig {
    internal var transparent = false

    fun transparent(): BarConfig {
        transparent = true
        return this
    }
}

fun FragmentActivity.statusBar(block: BarConfig.() -> Unit) {
    if (!BarConfig().apply(block).transparent) return
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
    addUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
}

fun FragmentActivity.navigationBar(block: BarConfig.() -> Unit) {
    if (!BarConfig().apply(block).transparent) return
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.navigationBarColor = Color.TRANSPARENT
    addUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
}

private fun FragmentActivity.addUiFlags(flags: Int) {
    val decor = window.decorView
    decor.systemUiVisibility = decor.systemUiVisibility or flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}
