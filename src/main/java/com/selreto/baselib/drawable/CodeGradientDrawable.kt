/*
 * Unit constants plus helpers that convert a value in a TypedValue unit to pixels for the given
 * display metrics. getDimensionPixelSize rounds the result to an int, while getDimension keeps the
 * float.
 */
package com.selreto.baselib.drawable

import android.util.DisplayMetrics
import android.util.TypedValue

const val PX_UNIT: Int  = TypedValue.COMPLEX_UNIT_PX // Pixels

const val DP_UNIT: Int = TypedValue.COMPLEX_UNIT_DIP

fun getDimensionPixelSize(unit: Int, value: Float, metrics: DisplayMetrics): Int {
    val res = TypedValue.applyDimension(unit, value, metrics)
    // Rounds half away from zero, so 2.5 becomes 3 and -2.5 becomes -3. For example, 0.3 dp at
    // density 1 gives 0.3, which rounds to 0, so the next line returns 1 instead.
    val size = (if (res >= 0) res + 0.5f else res - 0.5f).toInt()
    // 非零值至少占 1 像素
    return if (size != 0) size else if (value == 0f) 0 else if (value > 0f) 1 else -1
}

fun getDimension(
    unit: Int,
    value: Float,
    metrics: DisplayMetrics,
): Float {
    return TypedValue.applyDimension(unit, value, metrics)
}
