/*
 * Builds rectangular GradientDrawables from code. Corner.Builder and Stroke.Builder take dp values
 * and hold the pixel values their field comments describe, and CodeGradientDrawable.Builder
 * collects them with a fill colour and size, then applies everything in one build() call. Each
 * part is optional, and any part left unset keeps GradientDrawable's default.
 */
package com.selreto.baselib.drawable

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable

/**
 * 代码创建的 GradientDrawable(矩形)，由 [Builder] 设置圆角、描边、填充色和尺寸
 */
class CodeGradientDrawable private constructor() : GradientDrawable() {

    class Builder(private val context: Context) {
        private var corner: Corner.Builder? = null
        private var stroke: Stroke.Builder? = null
        private var solidColor: ColorStateList? = null
        /**
         * -1 marks the size as unset. build() calls setSize only when both values are 0 or more,
         * so size(24, -1) sets no intrinsic size at all.
         */
        private var width = -1
        private var height = -1

        fun corner(corner: Corner.Builder) = apply { this.corner = corner }

        fun stroke(stroke: Stroke.Builder) = apply { this.stroke = stroke }

        fun solidColor(color: ColorStateList) = apply { solidColor = color }

        /**
         * 固有尺寸(dp)
         */
        fun size(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun build(): CodeGradientDrawable {
            val metrics = context.resources.displayMetrics
            val drawable = CodeGradientDrawable()
            // The radius is already in pixels from Corner.Builder, so it is passed on without
            // conversion.
            corner?.let { drawable.setCornerRadius(it.radius) }
            // A Stroke.Builder on which setStroke was never called still has a null colour, so it
            // adds no stroke.
            stroke?.let { s -> s.color?.let { drawable.setStroke(s.width, it) } }
            solidColor?.let { drawable.setColor(it) }
            if (width >= 0 && height >= 0) {
                drawable.setSize(
                    getDimensionPixelSize(DP_UNIT, width.toFloat(), metrics),
                    getDimensionPixelSize(DP_UNIT, height.toFloat(), metrics)
                )
            }
            return drawable
        }
    }
}

/**
 * 圆角
 */
class Corner private constructor() {

    /**
     * The dp radius is converted when radius() is called, using this context's display metrics. A
     * later call replaces the earlier value.
     */
    class Builder(private val context: Context) {
        // 圆角半径(px)
        internal var radius = 0f
            private set

        /**
         * @param radius 圆角半径(dp)
         */
        fun radius(radius: Float) = apply {
            this.radius = getDimension(DP_UNIT, radius, context.resources.displayMetrics)
        }
    }
}

/**
 * 描边
 */
class Stroke private constructor() {

    class Builder(private val context: Context) {
        // 描边宽度(px)
        internal var width = 0
            private set
        internal var color: ColorStateList? = null
            private set

        /**
         * @param width 描边宽度(dp)，非零时至少 1px
         */
        fun setStroke(width: Float, color: ColorStateList) = apply {
            // The width is stored as whole pixels here, while Corner keeps its radius as a float.
            this.width = getDimensionPixelSize(DP_UNIT, width, context.resources.displayMetrics)
            this.color = color
        }
    }
}

/**
 * 颜色状态
 */
object CodeColorStateList {

    /**
     * 所有状态都使用同一颜色
     */
    fun valueOf(color: Int): ColorStateList = ColorStateList.valueOf(color)
}
