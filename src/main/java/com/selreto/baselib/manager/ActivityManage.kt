/*
 * Keeps a process-wide stack of activities, newest last, behind a lazily created singleton;
 * internal calls push and remove entries, and the public methods match them by exact class or
 * finish them.
 */
package com.selreto.baselib.manager

import android.app.Activity

import java.util.Stack

/**
 * Activity管理类
 */
class ActivityManage private constructor() {

    companion object {
        private var instance: ActivityManage? = null

        /**
         * Creates the instance on the first call; the second null check inside the class lock
         * stops two threads that both saw null from each creating one.
         */
        fun getInstance(): ActivityManage {
            if (instance == null) {
                synchronized(ActivityManage::class) {
                    if (instance == null) {
                        instance = ActivityManage()
                    }
                }
            }
            return instance!!
        }
    }

    private val stackActivity = Stack<Activity>()

    internal fun insertActivity(activity: Activity) {
        stackActivity.add(activity)
    }

    internal fun removeActivity(activity: Activity) {
        stackActivity.remove(activity)
    }


    fun isExistActivity(cls: Class<*>): Boolean {
        val size = stackActivity.size
        for (i in 0 until size) {
            // Compares exact runtime classes, so a subclass of cls does not match.
            if (stackActivity[i]::class.java == cls) {
                return true
            }
        }
        return false
    }

    fun finishActivity(cls: Class<*>) {
        val size = stackActivity.size
        for (i in 0 until size) {
            val activity = stackActivity[i]
            // Skips the top activity and finishes only the first other match, so an instance of
            // cls that is on top is left alone.
            if (activity::class.java == cls && activity != curActivity) {
                finishActivity(activity)
                break
            }
        }
    }

    fun finishAllActivity(cls: Class<*>) {
        val size = stackActivity.size
        for (i in 0 until size) {
            val activity = stackActivity[i]
            if (activity::class.java != cls) {
                finishActivity(activity)
            }
        }
    }

    private fun finishActivity(activity: Activity) {
        activity.finish()
    }

    /**
     * Reads the top of the stack; lastElement throws NoSuchElementException when nothing is
     * recorded.
     */
    val curActivity: Activity get() = stackActivity.lastElement()
}
