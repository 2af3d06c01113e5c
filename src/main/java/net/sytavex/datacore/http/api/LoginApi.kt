/*
 * Declares the Retrofit login endpoint: a suspend POST of a caller-built JSON body to the student
 * auth path, returning the user inside a BaseNetResponse.
 */
package net.sytavex.datacore.http.api

import net.sytavex.datacore.base.BaseNetResponse
import net.sytavex.datacore.room.data.User

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface LoginApi {

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("app/student/auth/login")
    suspend fun login(@Body body: RequestBody): BaseNetResponse<User>

}
