/*
 * An EditText whose right compound drawable works as a toggle button. onTouchEvent claims every
 * touch in the right padding zone, as long as a right drawable exists. On ACTION_UP it flips a
 * private flag and passes the new state to the listener. setRightButtonIcon swaps only that
 * drawable and leaves the flag alone, so the caller decides which icon matches the state.
 */
package com.selreto.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * 右侧带按钮的输入框：右侧图标(drawableRight/drawableEnd)作为按钮，点击切换选中状态并回调
 */
class RightButtonEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // 右侧按钮是否选中，初始未选中
    private var isRightButtonSelected = false

    private var onRightButtonListener: ((isSelected: Boolean) -> Unit)? = null

    /**
     * 右侧按钮点击监听，参数为点击后的选中状态
     */
    fun setOnRightButtonListener(listener: (isSelected: Boolean) -> Unit) {
        onRightButtonListener = listener
    }

    /**
     * 替换右侧按钮图标，其他方向的图标不变
     */
    fun setRightButtonIcon(@DrawableRes resId: Int) {
        // compoundDrawables is ordered left, top, right, bottom, so index 2 is the drawable being
        // replaced.
        val drawables = compoundDrawables
        setCompoundDrawablesWithIntrinsicBounds(
            drawables[0], drawables[1], ContextCompat.getDrawable(context, resId), drawables[3]
        )
    }

    // A touch that ends on the right icon toggles the button instead of moving the cursor.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rightIcon = compoundDrawables[2]
        // totalPaddingRight covers the right padding, the drawable and its compound padding. For
        // example, with width 600 and totalPaddingRight 80, any x of 520 or more hits the button.
        // The y position is not checked.
        if (rightIcon != null && event.x >= width - totalPaddingRight) {
            // Only the release toggles, so one tap flips the state exactly once. A touch that
            // starts outside the zone but ends inside it also toggles.
            if (event.action == MotionEvent.ACTION_UP) {
                isRightButtonSelected = !isRightButtonSelected
                onRightButtonListener?.invoke(isRightButtonSelected)
            }
            // Returning true for ACTION_DOWN keeps the later events of the gesture coming here. It
            // also stops super from moving the cursor inside the icon zone.
            return true
        }
        return super.onTouchEvent(event)
    }
}
