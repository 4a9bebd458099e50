package com.selreto.baselib.factory

import com.selreto.baselib.http.interceptor.HeaderInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * @description Retrofit 接口服务创建
 */
class RetrofitFactoryImp {

    companion object {
        /** 默认接口地址 */
        const val defaultBaseUrl = "https://hr-api.example/"

        /**
         * The setting selreto.api.host (a system property), when given, points every host, the
         * default and the fixed ones that models pass, at that server, e.g. a local stand-in. It
         * is read on every call, so a change applies to the next service created.
         */
        private fun hostSetting(): String? = System.getProperty("selreto.api.host")

        private const val TIME_OUT_SECONDS = 30L

        // Shared so every factory reuses one connection pool and dispatcher.
        private val baseClient: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .build()
        }
    }

    /**
     * Each factory has its own HeaderInterceptor, which reads the token on every request, so a
     * request after login sends the new token.
     */
    private val okHttpClient: OkHttpClient by lazy {
        baseClient.newBuilder()
            .addInterceptor(HeaderInterceptor())
            .build()
    }

    /**
     * 获取接口服务
     *
     * @param baseUrl 接口地址，必须以 / 结尾
     */
    fun <T> obtainRetrofitApiService(service: Class<T>, baseUrl: String = defaultBaseUrl): T? {
        return Retrofit.Builder()
            .baseUrl(hostSetting() ?: baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(service)
    }
}
