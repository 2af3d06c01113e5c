package net.sytavex.aroutenavigate.service

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * App update check, provided through ARouter at ConstantUrl.STUDENTSERVICEGROUPNAME_UPDATE.
 */
interface UpdateService : IProvider {
    fun startUpdate(activity: FragmentActivity, showLoading: Boolean)
}
