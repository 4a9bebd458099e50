// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): no registry reachable here serves it.
package com.alibaba.sdk.android.push

import android.content.Context

/**
 * The push service of this device. Every call answers on the calling thread.
 */
interface CloudPushService {

    /**
     * The id given by [register]; null before the first registration.
     */
    val deviceId: String?

    /**
     * Registers the device: the id is made once, kept, and passed to [CommonCallback.onSuccess].
     */
    fun register(context: Context, callback: CommonCallback)

    /** 打开推送通道，回调 "on" */
    fun turnOnPushChannel(callback: CommonCallback)

    /** 关闭推送通道，回调 "off" */
    fun turnOffPushChannel(callback: CommonCallback)

    /** 查询推送通道状态，回调 "on" 或 "off" */
    fun checkPushChannelStatus(callback: CommonCallback)

    /**
     * Delivers a push as the server would: posts a notification whose click is broadcast to the
     * app's [MessageReceiver] (see its actions), and tells the receiver it arrived.
     * Returns the notification id, or -1 when the device is not registered or the channel is off.
     */
    fun showNotification(title: String, summary: String, extraMap: String): Int
}
