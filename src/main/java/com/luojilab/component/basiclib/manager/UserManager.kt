/*
 * Keeps login state in one SPUtils preference store: the token and account go under fixed keys,
 * and the user record goes to UserRepository. isLogin reads only the stored token. logOut and
 * clearToken blank that token, and insertUser writes it. The can-init flag sits in the same store,
 * apart from the token.
 */
package com.luojilab.component.basiclib.manager

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData

import com.luojilab.component.basiclib.baseUI.BaseApplication
import com.luojilab.component.basiclib.baseUI.LogoutBridgeActivity
import com.luojilab.component.basiclib.utils.util.SPUtils

import net.sytavex.datacore.room.data.User
import net.sytavex.datacore.room.repository.UserRepository

class UserManager {

    companion object {
        /**
         * Blanks the token first, so isLogin returns false, then opens LogoutBridgeActivity with
         * NEW_TASK and CLEAR_TASK, which drops the current task so Back cannot return to screens
         * opened while logged in.
         */
        fun logOut(activity: Activity) {
            SPUtils.getInstance("sp_vvstu").put("tag_token","")
            val intent = Intent(activity, LogoutBridgeActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }

        fun getUserLD(context: Context): LiveData<User?> = UserRepository.getUserLD(context)

        /**
         * The !! throws NullPointerException when the repository yields null, so this suits
         * callers that know a user was stored by insertUser.
         */
        suspend fun getUser(context: Context) = UserRepository.getUser(context)!!

        suspend fun insertUser(user: User) {
            // Assumes the app context is a BaseApplication; any other Application class throws
            // ClassCastException here.
            val baseApplication = BaseApplication.getAppContext() as BaseApplication
            SPUtils.getInstance("sp_vvstu").put("tag_token", user.token)
            SPUtils.getInstance("sp_vvstu").put("tag_account", user.account)
            // delAll runs before insert, so the stored rows are cleared before the new login's
            // user is added.
            UserRepository.delAll(baseApplication)
            UserRepository.insert(baseApplication, user)
        }

        fun isLogin():Boolean {
                val token = SPUtils.getInstance("sp_vvstu").getString("tag_token", "")
                // isBlank treats both the "" written by logOut or clearToken and a whitespace-only
                // token as logged out.
                return !token.isBlank()
            }

        fun clearToken(){
            SPUtils.getInstance("sp_vvstu").put("tag_token", "")
        }

        /**
         * Returns false until setCanInit has stored a value.
         */
        fun isCanInit():Boolean = SPUtils.getInstance("sp_vvstu").getBoolean("tag_can_init",false)
        fun setCanInit(canInit:Boolean) = SPUtils.getInstance("sp_vvstu").put("tag_can_init",canInit)
    }

}
