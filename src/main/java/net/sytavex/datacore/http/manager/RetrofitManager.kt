package net.sytavex.datacore.http.manager

import net.sytavex.datacore.constant.ExternConstant

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the Retrofit of the app: the API paths are relative to ExternConstant.HOST, requests go
 * through the client given to initialize (so they carry its interceptors), bodies are read with
 * Gson. initialize must run before create.
 */
class RetrofitManager {
    companion object {
        private lateinit var retrofit: Retrofit

        fun initialize(okHttpClient: OkHttpClient) {
            retrofit = Retrofit.Builder()
                .baseUrl(ExternConstant.HOST + "/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }

        fun <T> create(service: Class<T>): T = retrofit.create(service)
    }
}
