/*
 * Draws one bottom-navigation tab from an inflated icon and label, and colours both by selection
 * state. updateItemSelect tints the icon and text with either the selected colour or the normal
 * grey. updateSelectColor asks SkinManagerUtil for a skin's theme colour, stores it as selectColor
 * and repaints using the current selection state. The constructor requests the current skin's
 * colour, so a new tab follows the active theme.
 */
package com.selreto.apps.chuanzhongHR.views.navigation

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.elbelix.resources.SkinManagerUtil
import com.selreto.apps.chuanzhongHR.R

/**
 * 底部导航每一项View
 *
 */
class NavigationItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : LinearLayoutCompat(context, attrs) {

    private lateinit var mIconView: AppCompatImageView
    private lateinit var mLabelView: AppCompatTextView

    private val normalColor: Int by lazy {
        ContextCompat.getColor(
            context,
            R.color.color_999999)
    }
    /**
     * Default selected colour, used until a skin callback in updateSelectColor replaces it.
     */
    private var selectColor = ContextCompat.getColor(context, R.color.color_theme_blue)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_navigation_item, this, true)
        mIconView = findViewById(R.id.iv_view_navigation_item)
        mLabelView = findViewById(R.id.tv_view_navigation_item)

        updateSelectColor(SkinManagerUtil.getInstance().getCurrentSkin())
    }

    /**
     * 设置icon
     */
    fun setIcon(res: Int) {
        mIconView.setImageResource(res)
    }

    /**
     * 设置label
     */
    fun setLabel(label: String) {
        mLabelView.text = label
    }

    /**
     * 获取label
     */
    fun getLabel() = mLabelView.text.toString()

    /**
     * 切换item选择状态  selected
     */
    fun updateItemSelect(select: Boolean) {
        // isSelected is kept in step with the colours so that updateSelectColor can repaint the
        // same state after a theme change.
        isSelected = select
        mIconView.imageTintList =
            ColorStateList.valueOf(if (select) selectColor else normalColor)
        mLabelView.setTextColor(if (select) selectColor else normalColor)

    }

    /**
     * 更新选中色，适配主题色
     */
    fun updateSelectColor(skin: Int) {
        SkinManagerUtil.getInstance().getSkinThemeColor(skin) {
            this.selectColor = ContextCompat.getColor(context, it)
            // Repaints with the existing selection, so a theme change recolours the selected tab
            // without changing which tab is selected.
            updateItemSelect(isSelected)
        }
    }

    // 高度固定为 bottom_navigation_height
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is forced to exactly bottom_navigation_height, the same height the hosting bar
        // forces on itself.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                resources.getDimension(R.dimen.bottom_navigation_height).toInt(),
                MeasureSpec.EXACTLY)
        )
    }
}
