/*
 * Handles the notification side of push. aliAndroid8 registers the channel whose id the push
 * server must also use. checkOpenNotification and the dialog let a caller ask the user to enable
 * notifications, and jumpSettingOpenNotification opens the matching system page. The last two
 * calls query and toggle the cloud push channel. Their results reach the caller only through the
 * status query's callback; everything else is only logged. The class keeps no state, so the calls
 * need no set order.
 */
package com.selreto.apps.chuanzhongHR.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * 推送辅助类: 通知渠道、通知权限和阿里云推送通道的开关
 */
class PushHelp {
    companion object {
        /**
         * Android 8.0 以上的通知渠道 id, 推送服务端发送通知时要指定同一个 id
         */
        const val notification_channel_id = "1"
    }

    /**
     * Android 8.0 推送适配: 创建通知渠道, 没有渠道的通知在 8.0 以上不会显示
     */
    fun aliAndroid8(context: Context) {
        // NotificationChannel exists only from API 26 on. Older systems show notifications without
        // a channel, so nothing is needed there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // A missing notification service quietly skips channel creation.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        val channel = NotificationChannel(notification_channel_id, "消息通知", NotificationManager.IMPORTANCE_HIGH)
        channel.description = "待办、通知公告等消息"
        channel.enableLights(true)
        channel.enableVibration(true)
        // Creating a channel that already exists only updates its name and description.
        manager.createNotificationChannel(channel)
    }

    /**
     * 检查系统通知权限是否开启
     */
    fun checkOpenNotification(context: Context): Boolean {
        // This reflects the app-wide notification switch reported by the system.
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * 提示开启通知权限, 点击"去开启"时回调 [onConfirm]
     */
    fun showOpenNotificationDialog(context: Context, onConfirm: () -> Unit) {
        QMUIDialog.MessageDialogBuilder(context)
            .setTitle("温馨提示")
            .setMessage("通知权限未开启，将无法及时收到待办和通知公告，是否前往开启？")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("去开启") { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed before onConfirm runs, so a settings screen opened there
                // is not covered by it. "取消" only dismisses.
                onConfirm.invoke()
            }
            .show()
    }

    /**
     * 跳转到本应用的通知设置页面; 8.0 以下没有该页面, 跳转到应用详情
     */
    fun jumpSettingOpenNotification(context: Context) {
        // From API 26 on, the package extra picks this app's notification page. Older systems get
        // the app details page, addressed by a package: URI.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))
        }
        // The context may not be an Activity. Starting an activity from a non-Activity context
        // without NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * 查询推送通道状态, [callback] 收到 true 表示通道已开启(SDK 返回 "on"), false 表示已关闭("off").
     * 查询失败时不回调.
     */
    fun checkPushChannelStatus(callback: (isOpen: Boolean) -> Unit) {
        // With no push service, or when the query fails, callback is never called. Any reply other
        // than exactly "on", null included, reports false.
        PushServiceFactory.getCloudPushService()?.checkPushChannelStatus(object : CommonCallback {
            override fun onSuccess(response: String?) {
                LogUtils.i("推送通道状态", response)
                callback.invoke(response == "on")
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                LogUtils.e("查询推送通道状态失败", errorCode, errorMessage)
            }
        })
    }

    /**
     * 开启或关闭推送通道; 关闭后设备不再收到推送
     */
    fun setPushOpen(isOpen: Boolean) {
        val callback = object : CommonCallback {
            override fun onSuccess(response: String?) {
                LogUtils.i(if (isOpen) "推送通道已开启" else "推送通道已关闭", response)
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                LogUtils.e(if (isOpen) "开启推送通道失败" else "关闭推送通道失败", errorCode, errorMessage)
            }
        }
        // Without a push service the toggle does nothing, and the prepared callback never logs.
        val pushService = PushServiceFactory.getCloudPushService() ?: return
        if (isOpen) pushService.turnOnPushChannel(callback) else pushService.turnOffPushChannel(callback)
    }
}
