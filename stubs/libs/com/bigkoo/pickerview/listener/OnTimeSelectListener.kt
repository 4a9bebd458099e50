// Stand-in for Android-PickerView (com.bigkoo.pickerview): no registry reachable here serves it.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

/** Called on confirm with the picked moment; [v] is the confirm button. */
fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}
