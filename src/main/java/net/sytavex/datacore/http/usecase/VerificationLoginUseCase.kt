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

/**
 * Login with an SMS code: the same login path as LoginUseCase, with the code in place of the
 * password.
 */
class VerificationLoginUseCase : UseCase<VerificationLoginUseCase.VerificationParams, User>() {

    /**
     * Gson uses these property names as JSON keys.
     */
    data class VerificationParams(
        var mobile: String,
        var code: String,
        var org_id: Int,
        var student_id: Int
    )

    private val loginApi: LoginApi = RetrofitManager.create(LoginApi::class.java)

    override suspend operator fun invoke(params: VerificationParams): Flow<DataResult<User>> = flow {
        emit(safeApiCall {
            val body = Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            loginApi.login(body)
        })
    }
}
