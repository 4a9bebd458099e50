/*
 * Routes a tapped push notification to a matching screen. jumpActivity takes a bundle, either the
 * one passed in or one stored earlier, reads its "extraMap" JSON string and parses it. If the
 * welcome stage has finished and MainActivity exists, it opens the screen for pushType and clears
 * the stored bundle. Otherwise it stores the bundle and opens the welcome screen or relaunches the
 * app, so a later call without arguments can replay it. The shared state, isLaunchWelcome and the
 * pending bundle, lives in one singleton.
 */
package com.selreto.apps.chuanzhongHR.instance

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.selreto.apps.chuanzhongHR.ui.main.MainActivity
import com.selreto.apps.chuanzhongHR.ui.version.UpdateVersionActivity
import com.selreto.apps.chuanzhongHR.ui.waitHandle.WaitHandleActivity
import com.selreto.baselib.manager.ActivityManage

class PushJumpHelp private constructor() {
    companion object {
        private var instance: PushJumpHelp? = null

        /**
         * Creates the instance on the first call, inside a lock on the class.
         */
        fun getInstance() =
            instance ?: synchronized(PushJumpHelp::class) {
                instance ?: PushJumpHelp().also {
                    instance = it
                }
            }
    }

    /**
     * 启动前面板
     */
    var isLaunchWelcome = false

    /**
     * 推送信息参数
     */
    private var extras: Bundle? = null


    fun jumpActivity(extras: Bundle? = null) {
        //如果版本更新在执行，结束操作
        if (ActivityManage.getInstance().isExistActivity(UpdateVersionActivity::class.java)) {
            ToastUtils.showShort("版本更新中，请稍后")
            return
        }

        // A bundle passed in takes priority over the stored one.
        val bundle = extras ?: this.extras
        // A missing bundle or key gives an empty string, which ends the call below.
        val extraMapStr = bundle?.getString("extraMap", "") ?: ""

        LogUtils.e("点击推送信息页面跳转", bundle, "extraMap=$extraMapStr")

        //如果为空，不处理
        if (extraMapStr.isEmpty()) return

        //提取参数
        val extraMap = GsonUtils.fromJson(extraMapStr, ExtraMapBean::class.java) ?: return

        //判断是是否启动前面板，启动状态为显示页面，未启动为跳转到欢迎页面
        if (isLaunchWelcome && ActivityManage.getInstance()
                .isExistActivity(MainActivity::class.java)
        ) {
            // The stored bundle is cleared only after the jump, so it is not replayed again.
            toActivity(extraMap)
            this.extras = null
        } else {
            // The resolved bundle is stored, so a call without arguments keeps what was stored.
            this.extras = bundle
            if (!isLaunchWelcome) {
                jumpWelcome()
            } else {
                AppUtils.launchApp("com.selreto.apps.chuanzhongHR")
            }
        }
    }

    private fun toActivity(extraMap: ExtraMapBean) {
        // An unknown or null pushType opens nothing, yet the caller still clears the stored
        // bundle.
        when (extraMap.pushType) {
            //待办
            "backlog" -> jumpWaitHandle()
            //通知
            "announce" -> jumpMessageDetails(extraMap.key)
            //请假详情
            "leave" -> jumpLeaveDetails(extraMap.key)
        }
    }

    //跳转到欢迎页面
    private fun jumpWelcome() {
        ARouter.getInstance().build("/oil/activity/welcome")
            .navigation()
    }

    //跳转到待办
    private fun jumpWaitHandle() {
        WaitHandleActivity.start(null, true)
    }

    //跳转到通知
    private fun jumpMessageDetails(key: String?) {
        ARouter.getInstance().build("/oil/activity/messageDetails")
            .withString("parameter_n_a", key)
            .withBoolean("parameter_is_jump_notification", true)
            .navigation()
    }

    private fun jumpLeaveDetails(key: String?) {
        // A null or empty key becomes -1. A key that is not numeric makes toInt throw
        // NumberFormatException.
        val intKey = if (key != null && key.isNotEmpty()) key.toInt() else -1
        ARouter.getInstance().build("/oil/activity/queryLeaveManageDetails")
            .withInt("parameter_extras_N_A", intKey)
            .navigation()
    }


    /**
     * Gson fills these fields by matching JSON key names. Only key and pushType are read here.
     */
    private data class ExtraMapBean(
        val _ALIYUN_NOTIFICATION_ID_: String?,
        val _ALIYUN_NOTIFICATION_MSG_ID_: String?,
        val key: String?,
        val name: String?,
        val pushType: String?,
    )
}
