package com.selreto.baselib.utils

/**
 * 防抖：间隔内的重复点击视为快速点击
 */
object FastClickUtil {

    // 两次点击的最小间隔(毫秒)
    private const val MIN_CLICK_DELAY_TIME = 500L

    private var lastClickTime = 0L

    // 每个 key 上次放行的时间
    private val lastClickTimes = HashMap<String, Long>()

    /**
     * 是否快速点击，所有调用共用一个间隔。Only a click that is let through restarts the interval.
     */
    @Synchronized
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) return true
        lastClickTime = now
        return false
    }

    /**
     * 是否快速打开同一页面，每个 key(一般为页面类名)单独计时
     */
    @Synchronized
    fun isFastClickActivity(key: String): Boolean {
        val now = System.currentTimeMillis()
        val last = lastClickTimes[key]
        if (last != null && now - last < MIN_CLICK_DELAY_TIME) return true
        lastClickTimes[key] = now
        return false
    }
}
