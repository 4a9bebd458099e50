package com.selreto.apps.chuanzhongHR.ui.setting

import android.content.Intent
import android.util.TypedValue
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.elbelix.resources.ChangeTextSizeHelp
import com.qmuiteam.qmui.kotlin.onClick
import com.selreto.apps.chuanzhongHR.R
import com.selreto.baselib.ui.BaseActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView

/**
 * 字体样式: 拖动选择字体等级(1 偏小 .. 4 最大), 预览后保存
 */
class ChangeTextSizeActivity : BaseActivity() {

    companion object {
        // 预览文字的标准大小(sp)
        private const val preview_text_size = 16f
    }

    //当前选中的等级
    private var mLevel = 2

    override fun afterLayoutRes(): Int = R.layout.activity_change_text_size

    override fun afterLayout() {
        // Opens on the saved level.
        mLevel = ChangeTextSizeHelp.getInstance().getIndexLevel()
        setToolbarNavigationTitle(findViewById<ToolbarNavigationView>(R.id.toolbar_change_text_size), "字体样式")
        findViewById<SeekBar>(R.id.seek_bar_change_text_size)?.apply {
            // Progress 0..3 stands for level 1..4.
            max = 3
            progress = mLevel - 1
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    mLevel = progress + 1
                    updatePreview()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }
        findViewById<AppCompatTextView>(R.id.btn_change_text_size_save)?.onClick {
            save()
        }
        updatePreview()
    }

    /**
     * This screen itself stays at the standard size, so the preview alone shows the chosen scale.
     */
    override fun useTextFontScale(): Boolean = false

    private fun updatePreview() {
        val helper = ChangeTextSizeHelp.getInstance()
        findViewById<AppCompatTextView>(R.id.tv_change_text_size_level)?.text = helper.getIndexLevelName(mLevel)
        findViewById<AppCompatTextView>(R.id.tv_change_text_size_preview)?.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            preview_text_size * helper.getIndexLevelScale(mLevel)
        )
    }

    /**
     * Saves level and scale, then restarts at the main screen: BaseActivity applies the scale when
     * views are inflated, so screens already open are rebuilt with it.
     */
    private fun save() {
        val helper = ChangeTextSizeHelp.getInstance()
        helper.saveIndexLevel(mLevel)
        helper.saveScale(helper.getIndexLevelScale(mLevel))
        ARouter.getInstance().build("/oil/activity/main")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation(this)
    }
}
