package com.calsalix.lib_net

import com.tencent.mmkv.MMKV
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services (Gson, OkHttp) of the app.
 */
class ApiManager private constructor() {

    /**
     * Every request carries the signed-in user's token, saved as "answer_token" at login, in the
     * "authorization" header the login answer names. When the system property api.host is set,
     * e.g. http://127.0.0.1:8765, every request goes to that scheme, host and port instead, path
     * and query kept, absolute URLs of the services included.
     */
    private val mClient = OkHttpClient.Builder()
        .addInterceptor(Interceptor { chain ->
            val request = chain.request().newBuilder()
            val token = MMKV.defaultMMKV().decodeString(KEY_TOKEN, "")
            if (!token.isNullOrEmpty()) {
                request.header("authorization", token)
            }
            val host = System.getProperty("api.host")
            if (!host.isNullOrEmpty()) {
                val target = host.toHttpUrl()
                request.url(
                    chain.request().url.newBuilder()
                        .scheme(target.scheme).host(target.host).port(target.port).build()
                )
            }
            chain.proceed(request.build())
        })
        .build()

    fun <T> createService(service: Class<T>, baseUrl: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(mClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)

    companion object {
        private const val KEY_TOKEN = "answer_token"
        private val sInstance by lazy { ApiManager() }

        @JvmStatic
        fun getInstance(): ApiManager = sInstance
    }
}
