/*
 * Starts a login request and mirrors its state into LiveData. When collection begins, the use
 * case's flow sets reslut to Loading. Each emitted DataResult is then logged on success or turned
 * into an Error state on failure, while onCompletion only logs.
 */
package net.sytavex.share.kotlin

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import net.sytavex.datacore.base.DataResult
import net.sytavex.datacore.base.NetworkState
import net.sytavex.datacore.http.usecase.LoginUseCase

class ShareMessageViewModel : ViewModel() {

    val data = MutableLiveData<String>()

    var login: LoginUseCase = LoginUseCase()

    var reslut = MutableLiveData<NetworkState>()

    fun login() {
        // viewModelScope cancels this job when the ViewModel is cleared and runs it on the main
        // thread, which the LiveData value assignments below need.
        viewModelScope.launch {
            // This call passes an argument, so it resolves to the login property's invoke operator
            // instead of recursing into this method.
            login(LoginUseCase.Params("", "", 35, Int.MAX_VALUE))
                .onStart {
                    reslut.value = NetworkState.Loading()
                    Log.i("Myos", "onStart获取数据")
                }
                .onCompletion {
                    Log.i("Myos", "onComplete当前线程${Thread.currentThread().name}")
                    // 超时或者请求失败时，可在这里拦截并处理
                    Log.i("Myos", "请求超时或者请求失败超时")
                    // Nothing is emitted here: it runs after every completion, and LoginUseCase
                    // already delivers failures to collect as DataResult.Failure.
                }
                .collect { result ->
                    Log.i("Myos", "collect收到数据")
                    if (result is DataResult.Success) {
                        Log.i("Myos", result.value.toString())
                    } else if (result is DataResult.Failure) {
                        reslut.value = NetworkState.Error(throwable = result.throwable)
                        Log.i("Myos", result.throwable?.message.toString())
                    }
                }
        }
    }
}
