/*
 * Sends login parameters as a JSON body through the Retrofit login API and emits one DataResult
 * with the user or the failure; the call runs only when the returned flow is collected.
 */
package net.sytavex.datacore.http.usecase

import com.google.gson.Gson

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import net.sytavex.datacore.base.DataResult
import net.sytavex.datacore.base.UseCase
import net.sytavex.datacore.base.safeApiCall
import net.sytavex.datacore.http.api.LoginApi
import net.sytavex.datacore.http.manager.RetrofitManager
import net.sytavex.datacore.room.data.User

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class LoginUseCase : UseCase<LoginUseCase.Params, User>() {

    /**
     * Gson uses these property names as the JSON keys, so renaming one changes the request.
     */
    data class Params(
        var mobile: String,
        var password: String,
        var org_id: Int,
        var student_id: Int
    )

    private val loginApi: LoginApi = RetrofitManager.create(LoginApi::class.java)

    override suspend operator fun invoke(params: Params): Flow<DataResult<User>> = flow {
        emit(safeApiCall {
            // Building the body inside safeApiCall turns serialization errors into failures too.
            val paramsJson = Gson().toJson(params)
            val body = paramsJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            loginApi.login(body)
        })
    }
}
