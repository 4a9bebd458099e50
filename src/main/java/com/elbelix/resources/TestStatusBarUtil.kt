/*
 * Sets up the status bar on test screens. One call lets the layout run under the bar, tints the
 * bar black with a caller-chosen alpha and moves one view down by the bar height. The other call
 * makes the bar's icons dark.
 */
package com.elbelix.resources

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowInsetsControllerCompat
import com.blankj.utilcode.util.BarUtils

/**
 * 测试页用的状态栏工具(本模块不依赖 baselib，所以单独一份)
 */
object TestStatusBarUtil {

    /**
     * 沉浸式状态栏：布局延伸到状态栏下方，状态栏为黑色半透明
     *
     * @param statusBarAlpha 状态栏透明度 0~255，0 为全透明
     * @param needOffsetView 需要下移状态栏高度的控件，为 null 时不处理
     */
    fun setTranslucentForImageView(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
        val window = activity.window
        // A translucent-status flag left set would make the system draw its own tint and ignore
        // statusBarColor. Drawing bar backgrounds is what lets the color below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decorView = window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // Only the alpha varies. For example, 0 gives a clear bar, 128 gives about half-black and
        // 255 gives solid black.
        window.statusBarColor = Color.argb(statusBarAlpha, 0, 0, 0)
        // The bar height is added to the existing margin, so each call pushes the view down again.
        // Views whose params are not MarginLayoutParams are left unmoved.
        needOffsetView?.let { view ->
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.topMargin += BarUtils.getStatusBarHeight()
                view.layoutParams = params
            }
        }
    }

    /**
     * 状态栏字体、图标为深色
     */
    fun setDarkMode(activity: Activity) {
        val window = activity.window
        // True means the bar background is treated as light, so the system draws dark icons and
        // text on it.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }
}
