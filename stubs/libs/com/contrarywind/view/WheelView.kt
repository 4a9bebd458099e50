// Stand-in for WheelView of Android-PickerView (com.contrarywind): no registry reachable here serves it.
package com.contrarywind.view

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.listener.OnItemSelectedListener

/**
 * A scroll wheel over the items of [adapter], built on [NumberPicker]; [currentItem] is the
 * position shown in the middle.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    private var cyclic = true

    var adapter: WheelAdapter<*>? = null
        set(value) {
            field = value
            // An empty item (a blank "none" entry) shows as a space: NumberPicker leaves its old text for an empty label.
            val items = Array(value?.itemsCount ?: 0) { value!!.getItem(it).toString().ifEmpty { " " } }
            // The old labels go first, otherwise a shorter range is refused.
            displayedValues = null
            minValue = 0
            maxValue = maxOf(items.size - 1, 0)
            displayedValues = if (items.isEmpty()) arrayOf("") else items
            wrapSelectorWheel = cyclic
        }

    /** Set positions outside the items are clamped to the nearest one. */
    var currentItem: Int
        get() = value
        set(index) {
            value = index
        }

    /** Whether scrolling past the last item comes back to the first. */
    fun setCyclic(cyclic: Boolean) {
        this.cyclic = cyclic
        wrapSelectorWheel = cyclic
    }

    /** An options wheel only scrolls: its items can't be typed in. */
    fun setIsOptions(options: Boolean) {
        descendantFocusability = if (options) FOCUS_BLOCK_DESCENDANTS else FOCUS_AFTER_DESCENDANTS
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        setOnValueChangedListener { _, _, newVal -> listener.onItemSelected(newVal) }
    }
}
