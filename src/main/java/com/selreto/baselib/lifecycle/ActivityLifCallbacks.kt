/*
 * Keeps ActivityManage in step with activity creation and destruction, so it always knows which
 * activities are alive.
 */
package com.selreto.baselib.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.selreto.baselib.manager.ActivityManage

/**
 * Activity 生命周期监听：创建时入栈，销毁时出栈，使 ActivityManage 的栈顶始终是当前页面
 */
class ActivityLifCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityManage.getInstance().insertActivity(activity)
    }

    /**
     * Starting, resuming, pausing, stopping and saving state leave ActivityManage untouched.
     */
    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityManage.getInstance().removeActivity(activity)
    }
}
