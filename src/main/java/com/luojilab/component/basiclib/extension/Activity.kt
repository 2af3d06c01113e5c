/*
 * Activity extensions that report errors and update the stored avatar. A ServerError with code 101
 * logs the user out. Any other ServerError shows its own message in a toast. Other throwables are
 * mapped by ExceptionEngine, and a null message is shown as an empty string. updateAvatarUrl
 * reads, changes and saves the stored user on the IO dispatcher.
 */
package com.luojilab.component.basiclib.extension

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.luojilab.component.basiclib.baserx.ExceptionEngine
import com.luojilab.component.basiclib.manager.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.sytavex.datacore.base.ServerError

fun Activity.showError(throwable: Throwable) {
    if (throwable is ServerError) {
        if (throwable.code == 101) {
            UserManager.logOut(this)
        } else {
            // The toast is built with empty text and its message is set afterwards.
            Toast.makeText(this, "" ,Toast.LENGTH_SHORT).apply {
                setText(throwable.message)
            }.show()
        }
    } else {
        val errMsg = ExceptionEngine.handleException(throwable).message ?: ""
        Toast.makeText(this, "" ,Toast.LENGTH_SHORT).apply {
            setText(errMsg)
        }.show()
    }
}

fun AppCompatActivity.updateAvatarUrl(avatarUrl: String) {
    // The storage read and write run off the main thread and stop if the activity's lifecycle
    // ends.
    lifecycleScope.launch(Dispatchers.IO) {
        val user = UserManager.getUser(this@updateAvatarUrl).apply {
            useravatar = avatarUrl
        }
        UserManager.insertUser(user)
    }
}
