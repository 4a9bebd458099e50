package com.selreto.baselib.http.interceptor

import com.selreto.baselib.cache.HttpCommonCacheHelp
import okhttp3.Interceptor
import okhttp3.Response

/**
 * @description 拦截header
 */
class HeaderInterceptor : Interceptor {
    /**
     * The token is read once, on the first request, so later token changes are not seen by this
     * instance.
     */
    private val token: String by lazy {
        HttpCommonCacheHelp().getToken()
    }
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        println("HeaderInterceptor----token is 【${if (token.isNotEmpty()) "***" else ""}】")
        builder.addHeader("Content-type",  "application/json; charset=utf-8")
        if(token.isNotEmpty()) {
            // header() replaces any existing value, while addHeader above appends.
            builder.header("THK_CLOUD_TOKEN", token)
        }
        builder.header("app-type","ANDROID")
                .method(originalRequest.method,originalRequest.body)
        val request = builder.build()
        return chain.proceed(request)
    }
}
