/*
 * Builds a bottom navigation bar from an inflated layout that holds three NavigationItemView tabs,
 * and gives each tab a label and a gray icon. A tap calls the listener set by setItemClickListener
 * with the tab's position in the root group and its label. Only when that listener returns true
 * does setIndexSelect mark the tab selected and clear the others. updateSelectColor passes a skin
 * value to every tab, so the selected colour follows the theme. The listener is read at tap time,
 * so it may be set after construction.
 */
package com.selreto.apps.chuanzhongHR.views.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.forEachIndexed
import androidx.core.view.get
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.kotlin.skin
import com.selreto.apps.chuanzhongHR.R

/**
 * 底部导航栏
 *
 */
class BottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : LinearLayoutCompat(context, attrs) {

    private lateinit var mHomeItemView: NavigationItemView
    private lateinit var mMessageItemView: NavigationItemView
    private lateinit var mMineItemView: NavigationItemView

    /**
     * Null until setItemClickListener runs; taps made before that are ignored and select nothing.
     */
    private var clickItemListener: ((Int, String) -> Boolean)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation, this, true)
        mHomeItemView = findViewById(R.id.navigation_item_view_bottom_navigation_home)
        mMessageItemView = findViewById(R.id.navigation_item_view_bottom_navigation_message)
        mMineItemView = findViewById(R.id.navigation_item_view_bottom_navigation_mine)

        // Both calls need the inflated children: makeData fills the lateinit tab views, and
        // initEvent walks the root group's children.
        makeData()
        initEvent()
        skin {
            background(R.attr.bg_main_bottom_navigation_color)
        }
    }

    /**
     * 更新主题色
     */
    fun updateSelectColor(skin: Int) {
        mHomeItemView.updateSelectColor(skin)
        mMessageItemView.updateSelectColor(skin)
        mMineItemView.updateSelectColor(skin)
    }

    /**
     * 设置点击某项的监听, 返回 true 时选中点击项
     */
    fun setItemClickListener(listener: (index: Int, label: String) -> Boolean) {
        this.clickItemListener = listener
    }

    /**
     * 设置选中某项
     */
    fun setIndexSelect(index: Int) {
        val rootViewGroup = getRootViewGroup()
        // The index is a child position in the root group, so children that are not tabs still
        // count. For example, with three children, index 3 is rejected and logged with a maximum
        // of 2.
        if (index >= rootViewGroup.childCount) {
            LogUtils.e("设置选中下标【$index】越界 最大设置【${rootViewGroup.childCount - 1}】")
            return
        }

        // Every tab is updated, so only the tab at index becomes selected and the rest return to
        // the normal colour. A non-tab child at index leaves no tab selected.
        rootViewGroup.forEachIndexed { i, v ->
            if (v is NavigationItemView) {
                v.updateItemSelect(i == index)
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun makeData() {
        mHomeItemView.apply {
            setLabel("首页")
            setIcon(R.mipmap.iv_main_bottom_tab_home_gray)
        }
        mMessageItemView.apply {
            setLabel("消息")
            setIcon(R.mipmap.iv_main_bottom_tab_message_gray)
        }
        mMineItemView.apply {
            setLabel("我的")
            setIcon(R.mipmap.iv_main_bottom_tab_mine_gray)
        }
    }

    /**
     * 获取根布局（第一个子View）
     */
    private fun getRootViewGroup(): ViewGroup {
        // Expects the first child of this view, from view_bottom_navigation, to be the ViewGroup
        // holding the tabs; otherwise the cast throws.
        return this[0] as ViewGroup
    }

    private fun initEvent() {
        val rootViewGroup = getRootViewGroup()
        // Each tab's index is captured once at setup, so the position it reports is where it sat
        // when the view was built.
        rootViewGroup.forEachIndexed { index, view ->
            if (view is NavigationItemView) {
                view.setOnClickListener {
                    clickItemListener?.let { listener ->
                        if (listener.invoke(index, view.getLabel())) {
                            // index 设置成被选子View
                            setIndexSelect(index)
                        }
                    }
                }
            }
        }
    }

    // 高度固定为 bottom_navigation_height
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced by an EXACTLY spec of bottom_navigation_height, so
        // the bar keeps that height whatever its layout params ask for; the width spec passes
        // through unchanged.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                resources.getDimension(R.dimen.bottom_navigation_height).toInt(),
                MeasureSpec.EXACTLY
            )
        )
    }
}
