/*
 * Shows the system settings screen, with rows for the user agreement, the privacy policy, the
 * theme color and the font size. afterLayout sets the toolbar title, wires the row clicks in
 * initEvent, then fills the labels in setupDefault. Picking a color in ChooseThemeColorDialog
 * applies the skin through SkinManagerUtil and then rewrites the theme value label. Each view
 * lookup is null-safe, so a row missing from the layout is skipped.
 */
package com.selreto.apps.chuanzhongHR.ui.setting

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.kotlin.onClick
import com.elbelix.resources.ChangeTextSizeHelp
import com.elbelix.resources.SkinManagerUtil
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.dialogs.help.AgreementUiHelp
import com.selreto.apps.chuanzhongHR.ui.setting.dialog.ChooseThemeColorDialog
import com.selreto.baselib.ui.BaseActivity

/**
 * 系统设置页面
 * */
class SystemSettingActivity : BaseActivity() {

    private val agreementUiHelp by lazy {
        AgreementUiHelp(this)
    }

    override fun afterLayoutRes(): Int {
        return R.layout.activity_system_setting
    }

    override fun afterLayout() {
        setToolbarNavigationTitle(findViewById(R.id.toolbar_system_setting), "系统设置")
        // Click handlers are bound before the labels are filled. Neither step depends on the
        // other.
        initEvent()
        setupDefault()
    }

    private fun initEvent() {

        // Both agreement rows go through the one lazily built AgreementUiHelp, which is created on
        // the first tap.
        findViewById<FrameLayout?>(R.id.root_system_setting_agreement_user)?.onClick {
            agreementUiHelp.toAgreementUser()
        }
        findViewById<FrameLayout?>(R.id.root_system_setting_agreement_private)?.onClick {
            agreementUiHelp.toAgreementPrivate()
        }

        // 主题色
        findViewById<FrameLayout?>(R.id.root_system_setting_choose_theme)?.onClick {
            showChooseThemeColorDialog()
        }
        // 字体样式
        findViewById<FrameLayout?>(R.id.root_system_setting_choose_text_style)?.onClick {
            jumpChangeTextSize()
        }

    }

    private fun setupDefault() {
        findViewById<AppCompatTextView?>(R.id.tv_system_setting_agreement_user_label)?.apply {
            text = "用户协议"
        }
        findViewById<AppCompatTextView?>(R.id.tv_system_setting_agreement_private_label)?.apply {
            text = "隐私政策"
        }


        // 主题色
        findViewById<AppCompatTextView?>(R.id.tv_system_setting_choose_theme_label)?.apply {
            text = "主题色"
        }
        // Called with no argument, so getThemeColorName receives -1 rather than a chosen skin id.
        updateThemeColorLabel()

        // 字体样式
        findViewById<AppCompatTextView?>(R.id.tv_system_setting_choose_text_style_label)?.apply {
            text = "字体样式"
        }
        findViewById<AppCompatTextView?>(R.id.tv_system_setting_choose_text_style_value)?.apply {
            // This value is only set here at layout time, so it shows the size level as it was
            // when the screen was built.
            text = ChangeTextSizeHelp.getInstance().getIndexLevelName()
        }
    }


    /**
     * 显示选择主题色dialog
     * */
    private fun showChooseThemeColorDialog() {
        ChooseThemeColorDialog.show(
            supportFragmentManager
        ) {
            LogUtils.d("选中主题色Id=$it")
            // The skin is changed before the label update, so the label is read after the new skin
            // is applied.
            SkinManagerUtil.getInstance().changeSkin(mSkinManager, it)
            updateThemeColorLabel(it)
        }

    }

    /**
     * skinId is -1 at startup and is the dialog's chosen id after a pick. The name shown is
     * whatever getThemeColorName returns for that id.
     */
    private fun updateThemeColorLabel(skinId: Int = -1) {
        findViewById<AppCompatTextView?>(R.id.tv_system_setting_choose_theme_value)?.apply {
            text = SkinManagerUtil.getInstance().getThemeColorName(skinId)
        }
    }

    /**
     * 调整字体大小
     * */
    private fun jumpChangeTextSize() {
        // Fire-and-forget route navigation with no result callback, so returning here does not
        // refresh the font size label.
        ARouter.getInstance().build("/oil/activity/changeTextSize").navigation()
    }

}
