// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): no registry reachable here serves it.
package com.alibaba.sdk.android.push

/**
 * Result of a push call: [onSuccess] with the call's response, or [onFailed] with a code and message.
 */
interface CommonCallback {
    fun onSuccess(response: String?)

    fun onFailed(errorCode: String?, errorMessage: String?)
}
