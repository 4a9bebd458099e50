/*
 * Crash data collector for CustomActivityOnCrash that contributes nothing; onCrash returns an
 * empty string.
 */
package com.selreto.baselib.crash

import cat.ereza.customactivityoncrash.CustomActivityOnCrash

class CrashCrashDataCollector: CustomActivityOnCrash.CustomCrashDataCollector {
    override fun onCrash(): String {
        return ""
    }
}
