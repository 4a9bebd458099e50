// Stand-in for WheelView of Android-PickerView (com.contrarywind): no registry reachable here serves it.
package com.contrarywind.listener

/** Called with the position the user scrolled the wheel to. */
fun interface OnItemSelectedListener {
    fun onItemSelected(index: Int)
}
