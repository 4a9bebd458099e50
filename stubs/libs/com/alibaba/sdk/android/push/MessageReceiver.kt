// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): no registry reachable here serves it.
package com.alibaba.sdk.android.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.json.JSONObject

/**
 * Base of the app's push receiver. Declare the subclass in the manifest with an intent-filter
 * holding [ACTION_NOTIFICATION_OPENED] and [ACTION_NOTIFICATION_RECEIVED].
 */
abstract class MessageReceiver : BroadcastReceiver() {

    companion object {
        /** 点击通知 */
        const val ACTION_NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.NOTIFICATION_OPENED"

        /** 收到通知 */
        const val ACTION_NOTIFICATION_RECEIVED = "com.alibaba.sdk.android.push.NOTIFICATION_RECEIVED"

        const val EXTRA_TITLE = "title"
        const val EXTRA_SUMMARY = "summary"
        const val EXTRA_MAP = "extraMap"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val title = intent.getStringExtra(EXTRA_TITLE)
        val summary = intent.getStringExtra(EXTRA_SUMMARY)
        val extraMap = intent.getStringExtra(EXTRA_MAP) ?: "{}"
        when (intent.action) {
            ACTION_NOTIFICATION_OPENED -> onNotificationOpened(context, title, summary, extraMap)
            ACTION_NOTIFICATION_RECEIVED -> {
                val json = JSONObject(extraMap)
                val map = json.keys().asSequence().associateWith { json.optString(it) }
                onNotification(context, title, summary, map)
            }
        }
    }

    /**
     * A notification was shown; [extraMap] holds its extra parameters. Nothing by default.
     */
    open fun onNotification(context: Context, title: String?, summary: String?, extraMap: Map<String, String>) {
    }

    /**
     * The user tapped a notification; [extraMap] is its extra parameters as JSON text.
     */
    abstract fun onNotificationOpened(context: Context, title: String?, summary: String?, extraMap: String)
}
