// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): no registry reachable here serves it.
package com.alibaba.sdk.android.push.noonesdk

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.MessageReceiver
import java.util.UUID

/**
 * Gives the one push service of the app. [init] must run before the service can answer.
 */
object PushServiceFactory {

    private val service = DevicePushService()

    @JvmStatic
    fun init(context: Context) {
        service.context = context.applicationContext
    }

    @JvmStatic
    fun getCloudPushService(): CloudPushService = service

    /**
     * Keeps the device id and the channel state in SharedPreferences, so both outlive a restart.
     */
    private class DevicePushService : CloudPushService {

        var context: Context? = null

        private val prefs get() = context?.getSharedPreferences("push_device", Context.MODE_PRIVATE)

        override val deviceId: String?
            get() = prefs?.getString("device_id", null)

        private var notificationId = 0

        override fun register(context: Context, callback: CommonCallback) {
            if (this.context == null) this.context = context.applicationContext
            // Unlike the Aliyun SDK, which gets the id by registering with its server and can
            // report onFailed, this stub makes a random id locally on the first call and always
            // reports success.
            val id = deviceId ?: UUID.randomUUID().toString().replace("-", "").also {
                prefs!!.edit().putString("device_id", it).apply()
            }
            callback.onSuccess(id)
        }

        override fun turnOnPushChannel(callback: CommonCallback) = setChannel(true, callback)

        override fun turnOffPushChannel(callback: CommonCallback) = setChannel(false, callback)

        override fun checkPushChannelStatus(callback: CommonCallback) {
            val p = prefs ?: return callback.onFailed("NOT_INIT", "推送服务未初始化")
            callback.onSuccess(if (p.getBoolean("channel_on", true)) "on" else "off")
        }

        private fun setChannel(on: Boolean, callback: CommonCallback) {
            val p = prefs ?: return callback.onFailed("NOT_INIT", "推送服务未初始化")
            p.edit().putBoolean("channel_on", on).apply()
            callback.onSuccess(if (on) "on" else "off")
        }

        override fun showNotification(title: String, summary: String, extraMap: String): Int {
            val ctx = context ?: return -1
            if (deviceId == null || !prefs!!.getBoolean("channel_on", true)) return -1
            val manager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The app's own channel when it made one, else a default one.
            var channelId = "push"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelId = manager.notificationChannels.firstOrNull()?.id ?: channelId.also {
                    manager.createNotificationChannel(NotificationChannel(it, "推送通知", NotificationManager.IMPORTANCE_HIGH))
                }
            }
            val id = ++notificationId
            fun intent(action: String) = Intent(action).setPackage(ctx.packageName)
                .putExtra(MessageReceiver.EXTRA_TITLE, title)
                .putExtra(MessageReceiver.EXTRA_SUMMARY, summary)
                .putExtra(MessageReceiver.EXTRA_MAP, extraMap)
            val openIntent = PendingIntent.getBroadcast(
                ctx, id, intent(MessageReceiver.ACTION_NOTIFICATION_OPENED),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val notification = NotificationCompat.Builder(ctx, channelId)
                .setSmallIcon(ctx.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true)
                .setContentIntent(openIntent)
                .build()
            manager.notify(id, notification)
            ctx.sendBroadcast(intent(MessageReceiver.ACTION_NOTIFICATION_RECEIVED))
            return id
        }
    }
}
