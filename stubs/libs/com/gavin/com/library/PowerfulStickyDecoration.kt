// Stand-in for StickyDecoration (com.gavin.com.library): no registry reachable here serves it.
package com.gavin.com.library

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gavin.com.library.listener.PowerGroupListener

/**
 * Leaves room above the first item of each group and draws the group's header view there. The
 * header of the group at the top stays pinned until the next group pushes it up. The first
 * [headerCount] adapter positions are the adapter's own headers: data position = adapter position
 * minus headerCount.
 */
class PowerfulStickyDecoration private constructor(
    private val listener: PowerGroupListener,
    private val groupHeight: Int,
    groupBackground: Int,
    private val headerCount: Int,
    private val cacheEnable: Boolean
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = groupBackground }

    /** Header views by data position, when the cache is on. */
    private val viewCache = HashMap<Int, View>()

    private fun name(position: Int) = if (position < 0) null else listener.getGroupName(position)

    private fun isFirstInGroup(position: Int) =
        name(position) != null && (position == 0 || name(position - 1) != name(position))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) - headerCount
        if (position >= 0 && isFirstInGroup(position)) outRect.top = groupHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child) - headerCount
            if (position < 0 || name(position) == null) continue
            val first = isFirstInGroup(position)
            // Only the top child (pinned header) and the first child of each group draw one.
            if (i != 0 && !first) continue
            var bottom = if (i == 0) maxOf(child.top, parent.paddingTop + groupHeight) else child.top
            // The last item of a group pushes its pinned header up as it leaves.
            if (i == 0 && name(position + 1) != name(position)) bottom = minOf(bottom, child.bottom)
            val top = bottom - groupHeight
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            val groupStart = (position downTo 0).first { it == 0 || name(it - 1) != name(position) }
            val header = headerView(groupStart, right - left) ?: continue
            c.save()
            c.translate(left.toFloat(), top.toFloat())
            header.draw(c)
            c.restore()
        }
    }

    private fun headerView(position: Int, width: Int): View? {
        val view = (if (cacheEnable) viewCache[position] else null) ?: listener.getGroupView(position) ?: return null
        if (cacheEnable) viewCache[position] = view
        if (view.width != width || view.height != groupHeight) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY)
            )
            view.layout(0, 0, width, groupHeight)
        }
        return view
    }

    class Builder private constructor(private val listener: PowerGroupListener) {
        companion object {
            fun init(listener: PowerGroupListener) = Builder(listener)
        }

        private var groupHeight = 0
        private var groupBackground = 0
        private var headerCount = 0
        private var cacheEnable = false

        fun setGroupHeight(height: Int) = apply { groupHeight = height }

        /** Colour filled behind each header. */
        fun setGroupBackground(color: Int) = apply { groupBackground = color }

        /** Number of adapter positions before the data. */
        fun setHeaderCount(count: Int) = apply { headerCount = count }

        /** Keep each built header view; for groups that don't change. */
        fun setCacheEnable(enable: Boolean) = apply { cacheEnable = enable }

        fun build() = PowerfulStickyDecoration(listener, groupHeight, groupBackground, headerCount, cacheEnable)
    }
}
