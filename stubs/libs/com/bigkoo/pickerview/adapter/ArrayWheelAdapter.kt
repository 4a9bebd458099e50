// Stand-in for Android-PickerView (com.bigkoo.pickerview): no registry reachable here serves it.
package com.bigkoo.pickerview.adapter

import com.contrarywind.adapter.WheelAdapter

/** A wheel over [items]; each is shown by its toString(). */
class ArrayWheelAdapter<T>(private val items: List<T>) : WheelAdapter<T> {
    override val itemsCount: Int
        get() = items.size

    override fun getItem(index: Int): T = items[index]
}
