/*
 * Logs a request error, then maps it to a Chinese message by exception type, with HTTP errors
 * further split by status code.
 */
package com.selreto.baselib.http.exception

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException

/**
 * @description 请求异常转为提示文案
 */
object ExceptionHandle {

    /**
     * Turns a request error into the message shown to the user.
     */
    fun handleException(e: Throwable): String {
        e.printStackTrace()
        // The first matching branch wins, and any type not listed falls to the generic message.
        return when (e) {
            is SocketTimeoutException, is TimeoutException -> "网络连接超时，请稍后重试"
            is UnknownHostException, is ConnectException -> "网络连接失败，请检查网络"
            is SSLException -> "证书验证失败"
            is HttpException -> when (e.code()) {
                // For example, a 403 yields the permission message ending in "(403)", a 502 hits
                // the 500..599 branch, and a 400 falls to else.
                401, 403 -> "没有访问权限(${e.code()})"
                404 -> "请求的地址不存在(404)"
                in 500..599 -> "服务器异常，请稍后重试(${e.code()})"
                else -> "网络请求错误(${e.code()})"
            }
            is JsonParseException, is MalformedJsonException, is JSONException -> "数据解析错误"
            else -> "未知错误，请稍后重试"
        }
    }
}
