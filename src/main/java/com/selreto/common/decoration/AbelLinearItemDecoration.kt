/*
 * Adds fixed spacing around the items of a vertical list, configured through setters before the
 * list lays out. Header positions get no offset, the first item after the headers gets an optional
 * top edge, and the last adapter position gets its own bottom spacing.
 */
package com.selreto.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 纵向列表间距
 *
 * @param spacing 相邻两项的间距(px)，加在除第一项外每一项的上方
 */
class AbelLinearItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    // 头部数量，头部不加间距，第一项从头部之后算起
    private var headCount = 0

    // 第一项上方的间距，只在 isTopSpacing 为 true 时生效
    private var topEdgeSpacing = 0
    private var isTopSpacing = false

    // 最后一项下方的间距
    private var lastSpacing = 0

    // 每一项左右两边的间距
    private var leftEdgeSpacing = 0
    private var rightEdgeSpacing = 0

    fun setHeadCount(headCount: Int) {
        this.headCount = headCount
    }

    fun setTopEdgeSpacing(topEdgeSpacing: Int) {
        this.topEdgeSpacing = topEdgeSpacing
    }

    /**
     * 第一项上方是否留出 topEdgeSpacing
     */
    fun setTopSpacing(isTopSpacing: Boolean) {
        this.isTopSpacing = isTopSpacing
    }

    fun setLastSpacing(lastSpacing: Int) {
        this.lastSpacing = lastSpacing
    }

    fun setLeftEdgeSpacing(leftEdgeSpacing: Int) {
        this.leftEdgeSpacing = leftEdgeSpacing
    }

    fun setRightEdgeSpacing(rightEdgeSpacing: Int) {
        this.rightEdgeSpacing = rightEdgeSpacing
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Headers and views without a position return before any offset is set, so they get no
        // left or right spacing either.
        if (position == RecyclerView.NO_POSITION || position < headCount) return
        // Without an adapter the count is 0, so no position matches the last-item check.
        val itemCount = parent.adapter?.itemCount ?: 0
        outRect.left = leftEdgeSpacing
        outRect.right = rightEdgeSpacing
        // With headCount 1, position 1 gets topEdgeSpacing only when isTopSpacing is true,
        // otherwise 0, and position 2 onward gets spacing.
        outRect.top = if (position == headCount) {
            if (isTopSpacing) topEdgeSpacing else 0
        } else {
            spacing
        }
        // Only the final adapter position gets a bottom offset. Every other item gets spacing
        // above it instead.
        if (position == itemCount - 1) {
            outRect.bottom = lastSpacing
        }
    }
}
