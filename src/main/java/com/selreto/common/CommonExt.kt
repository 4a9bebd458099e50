/*
 * Extension functions that give shared defaults to widgets in this module: the refresh spinner
 * colors, the style and date range of the time and option pickers, a message dialog with one
 * button, and a background in the skin theme color. Each picker function styles the builder in
 * place through apply and returns that same builder, so callers can keep chaining. The date ranges
 * are worked out from the current time when the function is called. The background function asks
 * the skin manager for a color through a callback and sets a new drawable on the view from inside
 * that callback.
 */
package com.selreto.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.MainThread
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.elbelix.resources.SkinManagerUtil
import java.util.Calendar

/** 刷新颜色 */
fun SwipeRefreshLayout.setupDefaultColors() {
    // Colors are read from resources through the layout's own context. The progress animation
    // cycles through them in this order.
    setColorSchemeColors(
        ContextCompat.getColor(context, R.color.color_swipe_refresh_1),
        ContextCompat.getColor(context, R.color.color_swipe_refresh_2),
        ContextCompat.getColor(context, R.color.color_swipe_refresh_3)
    )
}

/** 年月日选择器的 默认样式 */
@SuppressLint("RestrictedApi")
fun TimePickerBuilder.setupDefault(): TimePickerBuilder {
    // now is both the latest date that can be picked and the date the wheel opens on.
    val now = Calendar.getInstance()
    now.timeInMillis = System.currentTimeMillis()
    val startDate = Calendar.getInstance()
    // Months are zero-based, so this is January 1, 1970. Hour and minute keep their current
    // values, because set(year, month, day) leaves those fields alone.
    startDate.set(1970, 0, 1)
    // apply configures this builder in place and returns it, so the caller can keep chaining.
    return apply {
        setCancelText("取消")
            .setSubmitText("确定")
            .setCancelColor(Color.parseColor("#666666"))
            .setSubmitColor(Color.parseColor("#D5462B"))
            .setTitleColor(Color.parseColor("#999999"))
            .setTitleSize(20)
            .setContentTextSize(20)
            .setSubCalSize(20)
            .isCyclic(false)
            .setLineSpacingMultiplier(1.8f)
            .setOutSideCancelable(true)
            .isDialog(false)//是否显示为对话框样式
            .setItemVisibleCount(5) //设置显示项数
            .setRangDate(startDate, now)
            .setDate(now)
    }
}

@SuppressLint("RestrictedApi")
fun TimePickerBuilder.setupDefaultToEndYear(endYear: Int): TimePickerBuilder {
    // The range starts at the current moment. It ends endYear years later on the same month and
    // day: with endYear 3 in year Y, it ends on today's month and day in Y+3.
    val startDate = Calendar.getInstance()
    startDate.timeInMillis = System.currentTimeMillis()

    val endDate = Calendar.getInstance()
    endDate.set(startDate.get(Calendar.YEAR) + endYear, startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE))
    // setDate(startDate) opens the wheel on today, which is the earliest date allowed.
    return apply {
        setCancelText("取消")
            .setSubmitText("确定")
            .setCancelColor(Color.parseColor("#666666"))
            .setSubmitColor(Color.parseColor("#D5462B"))
            .setTitleColor(Color.parseColor("#999999"))
            .setTitleSize(20)
            .setContentTextSize(20)
            .setSubCalSize(20)
            .isCyclic(false)
            .setLineSpacingMultiplier(1.8f)
            .setOutSideCancelable(true)
            .isDialog(false)//是否显示为对话框样式
            .setItemVisibleCount(5) //设置显示项数
            .setRangDate(startDate, endDate)
            .setDate(startDate)
    }
}

/** 可选择器样式 */
@SuppressLint("RestrictedApi")
fun OptionsPickerBuilder.setupDefault(): OptionsPickerBuilder {
    // Only the shared look is applied here. Unlike the time pickers, no cyclic flag and no date
    // range are set.
    return apply {
        setCancelText("取消")
            .setSubmitText("确定")
            .setCancelColor(Color.parseColor("#666666"))
            .setSubmitColor(Color.parseColor("#D5462B"))
            .setTitleColor(Color.parseColor("#999999"))
            .setTitleSize(20)
            .setContentTextSize(20)
            .setSubCalSize(20)
            .setLineSpacingMultiplier(1.8f)
            .setOutSideCancelable(true)
            .isDialog(false)//是否显示为对话框样式
            .setItemVisibleCount(5) //设置显示项数
    }
}

/** 年月日选择器的 默认样式
 * @param start 距离当前时间减的数量
 * @param end 距离当前时间加的数量
 * */
@SuppressLint("RestrictedApi")
fun TimePickerBuilder.setupDefault(start: Int, end: Int): TimePickerBuilder {
    val mCurrentCalendar = Calendar.getInstance()
    mCurrentCalendar.timeInMillis = System.currentTimeMillis()
    val currentYear = mCurrentCalendar.get(Calendar.YEAR)
    val startDate = Calendar.getInstance()
    // With start 2 and end 1 in year Y, the range runs from January 1 of Y-2 to December 31 of Y+1
    // (month 11 is December because months are zero-based). The wheel opens on the current moment.
    // Text sizes are 18 here instead of 20.
    startDate.set(currentYear - start, 0, 1)
    val endDate = Calendar.getInstance()
    endDate.set(currentYear + end, 11, 31)
    return apply {
        setCancelText("取消")
            .setSubmitText("确定")
            .setCancelColor(Color.parseColor("#666666"))
            .setSubmitColor(Color.parseColor("#D5462B"))
            .setTitleColor(Color.parseColor("#999999"))
            .setTitleSize(18)
            .setContentTextSize(18)
            .setSubCalSize(18)
            .isCyclic(false)
            .setLineSpacingMultiplier(1.8f)
            .setOutSideCancelable(true)
            .isDialog(false)//是否显示为对话框样式
            .setItemVisibleCount(5) //设置显示项数
            .setRangDate(startDate, endDate)
            .setDate(mCurrentCalendar)
    }
}

/** 显示一个AlertDialog */
fun Context?.showMessageDialog(title: String = "温馨提示", message: String) {
    // The only action just dismisses the dialog. Callers that pass only message get the default
    // title.
    QMUIDialog.MessageDialogBuilder(this)
        .setTitle(title)
        .setMessage(message)
        .addAction("确定") { dialog, _ ->
            dialog.dismiss()
        }.show()
}

/** 设置 View 的背景色 跟随主题
 *
 * @param skinId 主题色
 * @param radius 原点 不设置就是无圆角
 * @param isRadiusAdjustBounds 是否使用自适应出圆角背景 内部的RoundButtonDrawable::setRadius() 将不生效
 * */
@MainThread
fun View?.themeUpdateBgQMUIDrawableCode(
    @AttrRes skinId: Int = -1,
    radius: Float = -1f,
    isRadiusAdjustBounds: Boolean = false
) {
    val view = this
    // A null receiver returns before any skin lookup, so the callback never uses a missing view.
    if (view == null) return

    // The callback receives a color resource id. It is resolved against the view's context, and
    // each call builds a new drawable.
    SkinManagerUtil.getInstance().getSkinThemeColor(skinId) { color ->
        val mainColor = ContextCompat.getColor(view.context, color)
        val drawable = QMUIRoundButtonDrawable()
        drawable.setBgData(ColorStateList.valueOf(mainColor))

        // With adjust-bounds on, the drawable fits its rounding to its bounds, so the explicit
        // radius is skipped. Otherwise a negative radius, including the default -1, becomes 0 and
        // gives square corners.
        drawable.setIsRadiusAdjustBounds(isRadiusAdjustBounds)
        if (!isRadiusAdjustBounds) {
            drawable.setCornerRadius(if (radius < 0) 0F else radius)
        }

        view.background = drawable
    }
}
