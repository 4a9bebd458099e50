// Stand-in for WheelView of Android-PickerView (com.contrarywind): no registry reachable here serves it.
package com.contrarywind.adapter

/** The items a [com.contrarywind.view.WheelView] shows. */
interface WheelAdapter<T> {
    val itemsCount: Int

    fun getItem(index: Int): T
}
