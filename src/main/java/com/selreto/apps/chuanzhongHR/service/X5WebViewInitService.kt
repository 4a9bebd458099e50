/*
 * Runs a one-off start-up of the Tencent X5 web engine through JobScheduler. startService
 * schedules job id 1, which waits for any network connection. When the system runs the job,
 * onStartJob calls initX5WebView. That method allows downloads off Wi-Fi, registers a callback
 * that logs the outcome and applies TBS settings once the core is ready, and starts the X5
 * environment with the current activity's application.
 */
package com.selreto.apps.chuanzhongHR.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context

import com.blankj.utilcode.util.LogUtils
import com.tencent.smtt.sdk.QbSdk
import com.selreto.baselib.manager.ActivityManage

/**
 * 初始化X5网页服务
 */
class X5WebViewInitService : JobService() {

    /**
     * Returning true asks JobScheduler to reschedule the job if the system stops it before it
     * finishes.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return true
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        LogUtils.d("X5WebView 开始初始化")
        initX5WebView()
        // Returning false tells JobScheduler that no work is still pending, so the job counts as
        // finished as soon as initialization has been requested.
        return false
    }

    /**
     * 初始化x5WebView
     */
    private fun initX5WebView() {
        // 设置非WiFi也允许数据的下载
        QbSdk.setDownloadWithoutWifi(true)

        val cb = object : QbSdk.PreInitCallback {

            override fun onViewInitFinished(isX5: Boolean) {
                LogUtils.d("X5WebView 是否使用x5内核[$isX5]")
            }

            override fun onCoreInitFinished() {
                LogUtils.d("X5WebView 初始化完成")
                val map = mapOf(
                    "use_speedy_classloader" to true,
                    "use_dexloader_service" to true
                )
                QbSdk.initTbsSettings(map)
            }
        }
        //x5内核初始化接口
        QbSdk.initX5Environment(
            ActivityManage.getInstance().curActivity.application,
            cb
        )
    }

    companion object {

        /**
         * 开始服务
         */
        fun startService(context: Context){
            (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(
                JobInfo.Builder(
                    1,
                    ComponentName(
                        context,
                        X5WebViewInitService::class.java
                    )
                )
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build()
            )
        }
    }
}
