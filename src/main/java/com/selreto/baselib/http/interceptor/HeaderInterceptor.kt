package com.selreto.baselib.http.interceptor

import com.selreto.baselib.cache.HttpCommonCacheHelp
import okhttp3.Interceptor
import okhttp3.Response

/**
 * @description 拦截header
 */
class HeaderInterceptor : Interceptor {
    /**
     * The token is read on every request, so a login or a change of account applies to the next
     * request.
     */
    private val token: String get() = HttpCommonCacheHelp().getToken()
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
