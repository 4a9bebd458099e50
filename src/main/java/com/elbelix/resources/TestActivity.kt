/*
 * A test screen for skin switching. It installs QMUI's skin-aware inflater factory, inflates its
 * layout, binds views to skin attributes and cycles the skin from a button. The QMUISkinManager
 * obtained in onCreate is registered in onStart and unregistered in onStop, so skin changes are
 * applied to this activity only while it is started. Switches go through SkinManagerUtil, which
 * also persists the choice.
 */
package com.elbelix.resources

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Space
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.LayoutInflaterCompat
import com.blankj.utilcode.util.BarUtils
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.skin.QMUISkinLayoutInflaterFactory
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class TestActivity : AppCompatActivity() {

    var mSkinManager: QMUISkinManager? = null


    private fun setStatusBarColor() {
        // 彻底沉浸式状态栏, 并改变字体颜色为深色
        TestStatusBarUtil.setTranslucentForImageView(this, 0, null) // 设置透明状态栏
        TestStatusBarUtil.setDarkMode(this) // 设置状态栏字体为深色
    }

    override fun onStart() {
        super.onStart()
        mSkinManager?.register(this)
    }

    override fun onStop() {
        super.onStop()
        mSkinManager?.unRegister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在 setContentView 前设置换肤用的 LayoutInflater 工厂
        val layoutInflater = LayoutInflater.from(this)
        // The factory is set before super.onCreate and setContentView: a LayoutInflater takes only
        // one factory, and the views must be inflated through this one to be skinnable.
        LayoutInflaterCompat.setFactory2(
                layoutInflater,
                QMUISkinLayoutInflaterFactory(this, layoutInflater)
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // The manager is assigned here, before onStart runs, so the register call in onStart has a
        // manager.
        mSkinManager = QMUISkinManager.defaultInstance(this)
        setStatusBarColor() // 设置状态栏字体颜色
        initEvent()
        setupDefault()
    }

    private fun initEvent() {
        // 点击按钮在前三种皮肤之间循环切换
        var curSkin = SkinManagerUtil.getInstance().getCurrentSkin()
        findViewById<QMUIRoundButton>(R.id.btn_test_change_skin)?.onClick {
            // The cycle is 1→2→3→1. A stored id above 3, such as 5, becomes 0 here and then 1
            // after the increment.
            if (curSkin + 1 > 3) {
                curSkin = 0
            }
            curSkin++
            SkinManagerUtil.getInstance().changeSkin(mSkinManager, curSkin)
        }
    }

    private fun setupDefault() {
        // The spacer takes the status bar's height so that content starts below the transparent
        // status bar set by setStatusBarColor.
        findViewById<Space>(R.id.space_test_status_bar)?.let { v ->
            v.layoutParams.height = BarUtils.getStatusBarHeight()
        }
        findViewById<View>(R.id.root_test)?.let { v ->
            v.skin {
                background(R.attr.app_skin_bg)
            }
        }
        findViewById<View>(R.id.test_navigation_bg)?.let { v ->
            v.layoutParams.height = BarUtils.getActionBarHeight() + BarUtils.getStatusBarHeight()
            v.skin {
                background(R.attr.app_skin_navigation_bg_color)
            }
        }


        // 顶部 Bar 区域
        findViewById<AppCompatTextView>(R.id.tv_test_navigation)?.let { v ->
            v.text = "测试切换主题"
            v.skin {
                textColor(R.attr.app_skin_navigation_title_color)
            }
        }

        // 按钮
        findViewById<QMUIRoundButton>(R.id.btn_test_change_skin)?.let { v ->
            v.text = "切换主题"
            v.skin {
                // The button reuses the navigation attributes, so it matches the top bar in every
                // skin.
                background(R.attr.app_skin_navigation_bg_color)
                textColor(R.attr.app_skin_navigation_title_color)
            }
        }

    }

}
