package com.selreto.baselib.crash

import cat.ereza.customactivityoncrash.CustomActivityOnCrash

/**
 * Every callback is empty, so registering this listener has no effect on crash handling.
 */
class CrashEventListener:CustomActivityOnCrash.EventListener {
    /**
     * Called when the error activity is about to close the app; nothing to do here.
     */
    override fun onCloseAppFromErrorActivity() {
    }

    /**
     * Called when the error activity is launched after a crash; nothing to do here.
     */
    override fun onLaunchErrorActivity() {
    }

    /**
     * Called when the user restarts the app from the error activity; nothing to do here.
     */
    override fun onRestartAppFromErrorActivity() {
    }

}
