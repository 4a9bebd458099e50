/*
 * Builds a crash notice screen on top of BaseActivity. BaseActivity receives the layout id from
 * afterLayoutRes and then calls afterLayout. That method sizes a top spacer to the cached status
 * bar height, fills in the restart button and tip text, and shows the tip root. The button's
 * rounded blue background is created lazily the first time setupTipDefault touches it.
 */
package com.selreto.baselib.crash

import android.view.View
import android.view.ViewStub
import android.widget.Space

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import com.selreto.baselib.R
import com.selreto.baselib.config.AppConfig
import com.selreto.baselib.drawable.CodeColorStateList
import com.selreto.baselib.drawable.CodeGradientDrawable
import com.selreto.baselib.drawable.Corner
import com.selreto.baselib.ui.BaseActivity

class BaseCrashActivity: BaseActivity() {
    override fun afterLayoutRes(): Int {
        return R.layout.activity_base_crash
    }

    override fun afterLayout() {
        // 获取占位view
        val view = findViewById<Space>(R.id.space_base_crash_action_status_bar_size)
        val params = view?.layoutParams
        // Writes the cached status bar height into the spacer's existing layout params so the
        // crash content sits below the status bar.
        params?.height = AppConfig.BarHelp.getStatusBarHeight()
        setupDefault()
        updateTipVisibility()
    }

    /**
     * 设置默认
     */
    private fun setupDefault() {
        setupTipDefault()
    }
    /**
     * 设置默认提示信息
     */
    private fun setupTipDefault() {
        // 默认文案
         val btnRestartApp = findViewById<AppCompatTextView>(R.id.btn_base_crash_restart_app)
        // Every view lookup here is null-checked, so a layout without this id skips the step
        // instead of throwing.
        btnRestartApp?.let { view ->
            val color = ContextCompat.getColor(this, R.color.color_white)
            view.text = "重启App"
            view.setTextColor(color)
            // The lazy drawable is built on this first access, once the activity exists as a
            // Context for ContextCompat and the builders.
            view.background = _btnRestartBg
        }

        val tvTip= findViewById<AppCompatTextView>(R.id.tv_base_crash_tip)
        tvTip?.let { view ->
            view.text = "嘤嘤嘤！程序报错了，重启一下试试！"
        }
    }

    /**
     * 获取默认记录崩溃信息控件
     */
    private fun setupCrashLogoContentDefault() {

        val vsBaseCrashLogoContent = findViewById<ViewStub?>(R.id.vs_base_crash_logo_content)
        vsBaseCrashLogoContent?.let { view ->
            val tvLogo = view.inflate()
            tvLogo?.let { view ->
                val tvBaseCrashLogoContent = view.findViewById<AppCompatTextView>(
                    R.id.tv_base_crash_logo_content)
                tvBaseCrashLogoContent?.let { view ->
                    view.text = "异常信息打印"
                }
            }
        }
    }

    /**
     * 更新顶部root布局的可见性
     */
    private fun updateTipVisibility() {
        val rootCrashView = findViewById<LinearLayoutCompat>(R.id.root_base_crash_tip)
        rootCrashView?.let {
            rootCrashView.visibility = View.VISIBLE
        }
    }

    // RestartApp 按钮的背景资源
    // Background resource for the RestartApp button
    private val _btnRestartBg: CodeGradientDrawable by lazy {
        val colorBlue = ContextCompat.getColor(this, R.color.color_theme_blue)
        // Solid theme-blue fill, 4f corner radius and a 240 by 40 size. The units are interpreted
        // by CodeGradientDrawable.Builder.
        CodeGradientDrawable.Builder(this)
            .corner(Corner.Builder(this).radius(4f))
            .size(width = 240, height = 40)
            .solidColor(
                CodeColorStateList.valueOf(
                    colorBlue
                )
            )
            .build()
    }
}
