// Stand-in for Android-PickerView (com.bigkoo.pickerview): no registry reachable here serves it.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.view.ViewGroup
import com.bigkoo.pickerview.configure.PickerOptions

/**
 * The look and behaviour shared by the time and options pickers. Each setter returns the builder
 * itself, [B], so chains keep its own setters.
 */
@Suppress("UNCHECKED_CAST")
abstract class BasePickerBuilder<B : BasePickerBuilder<B>>(context: Context?) {

    protected val options = PickerOptions(context)

    protected fun set(block: PickerOptions.() -> Unit): B {
        options.block()
        return this as B
    }

    fun setCancelText(text: String) = set { cancelText = text }

    fun setSubmitText(text: String) = set { submitText = text }

    fun setCancelColor(color: Int) = set { cancelColor = color }

    fun setSubmitColor(color: Int) = set { submitColor = color }

    fun setTitleColor(color: Int) = set { titleColor = color }

    fun setTitleSize(size: Int) = set { titleSize = size }

    /** Text size of the wheels. */
    fun setContentTextSize(size: Int) = set { contentTextSize = size }

    /** Text size of the cancel and confirm buttons. */
    fun setSubCalSize(size: Int) = set { subCalSize = size }

    fun setLineSpacingMultiplier(multiplier: Float) = set { lineSpacingMultiplier = multiplier }

    /** Whether a tap outside the picker closes it. */
    fun setOutSideCancelable(cancelable: Boolean) = set { outSideCancelable = cancelable }

    /** true: a centred dialog; false: a panel along the bottom of the screen. */
    fun isDialog(dialog: Boolean) = set { isDialog = dialog }

    /** How many items of a wheel fit its height. */
    fun setItemVisibleCount(count: Int) = set { itemVisibleCount = count }

    /** The view the picker is shown over; its context builds the picker. */
    fun setDecorView(view: ViewGroup?) = set { decorView = view }
}
