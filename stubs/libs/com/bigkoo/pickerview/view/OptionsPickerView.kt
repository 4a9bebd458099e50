// Stand-in for Android-PickerView (com.bigkoo.pickerview): no registry reachable here serves it.
package com.bigkoo.pickerview.view

import android.view.View
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.configure.PickerOptions

/** One wheel over the items of [setPicker]. */
class OptionsPickerView<T>(options: PickerOptions) : BasePickerView(options) {

    private val wheel = addWheel()

    fun setPicker(items: List<T>) {
        wheel.adapter = ArrayWheelAdapter(items)
    }

    fun setSelectOptions(option1: Int) {
        wheel.currentItem = option1
    }

    override fun onSubmit(v: View) {
        // Nothing is picked from an empty list.
        if ((wheel.adapter?.itemsCount ?: 0) > 0) {
            options.optionsSelectListener?.onOptionsSelect(wheel.currentItem, 0, 0, v)
        }
    }
}
