package com.selreto.apps.chuanzhongHR.push

import android.content.Context
import android.os.Bundle
import com.alibaba.sdk.android.push.MessageReceiver
import com.blankj.utilcode.util.LogUtils
import com.selreto.apps.chuanzhongHR.instance.PushJumpHelp

/**
 * 阿里云推送消息接收: 点击通知后按通知的扩展参数跳转页面
 */
class PushMessageReceiver : MessageReceiver() {

    /**
     * [extraMap] is the JSON text of the notification's extra parameters (pushType, key, name ...).
     * PushJumpHelp reads it from the bundle under "extraMap".
     */
    override fun onNotificationOpened(context: Context, title: String?, summary: String?, extraMap: String) {
        LogUtils.i("点击推送通知", "title=$title", "summary=$summary", "extraMap=$extraMap")
        val bundle = Bundle()
        bundle.putString("extraMap", extraMap)
        PushJumpHelp.getInstance().jumpActivity(bundle)
    }
}
