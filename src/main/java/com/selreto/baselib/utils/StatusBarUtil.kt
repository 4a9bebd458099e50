/*
 * Sets the status bar's colour, its icon tone and content drawn beneath it, all through the
 * activity's window.
 */
package com.selreto.baselib.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowInsetsControllerCompat
import com.blankj.utilcode.util.BarUtils

/**
 * 状态栏工具
 */
object StatusBarUtil {

    /**
     * 沉浸式状态栏：布局延伸到状态栏下方，状态栏为黑色半透明
     *
     * @param statusBarAlpha 状态栏透明度 0~255，0 为全透明
     * @param needOffsetView 需要下移状态栏高度的控件，为 null 时不处理；each call adds the height
     * to its top margin again
     */
    fun setTranslucentForImageView(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
        val window = activity.window
        // statusBarColor only takes effect once the translucent flag is cleared and the window
        // draws the system bar background.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decorView = window.decorView
        // OR keeps the flags already set. LAYOUT_FULLSCREEN lets content extend under the status
        // bar.
        decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Only the alpha varies and the colour is always black: 0 is fully transparent and 255 is
        // opaque.
        window.statusBarColor = Color.argb(statusBarAlpha, 0, 0, 0)
        // A view whose layout params are not MarginLayoutParams is left unmoved.
        needOffsetView?.let { view ->
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.topMargin += BarUtils.getStatusBarHeight()
                view.layoutParams = params
            }
        }
    }

    /**
     * 状态栏字体、图标为深色(用于浅色背景)
     */
    fun setDarkMode(activity: Activity) {
        setLightStatusBars(activity, true)
    }

    /**
     * 状态栏字体、图标为白色(用于深色背景)
     */
    fun setLightMode(activity: Activity) {
        setLightStatusBars(activity, false)
    }

    // Below API 23 the system keeps white status bar icons whatever is asked.
    private fun setLightStatusBars(activity: Activity, isLight: Boolean) {
        val window = activity.window
        // true asks for dark icons, for use on a light background.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLight
    }
}
