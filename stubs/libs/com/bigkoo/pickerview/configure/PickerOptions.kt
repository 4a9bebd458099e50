// Stand-in for Android-PickerView (com.bigkoo.pickerview): no registry reachable here serves it.
package com.bigkoo.pickerview.configure

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

/** What a builder collects for its picker view. Text sizes are in sp. */
class PickerOptions(val context: Context?) {
    var timeSelectListener: OnTimeSelectListener? = null
    var optionsSelectListener: OnOptionsSelectListener? = null

    var cancelText = "取消"
    var submitText = "确定"
    var cancelColor = Color.GRAY
    var submitColor = Color.BLUE
    var titleColor = Color.BLACK
    var titleSize = 18
    var contentTextSize = 18
    var subCalSize = 16
    var cyclic = false
    var lineSpacingMultiplier = 1.6f
    var outSideCancelable = true
    var isDialog = false
    var itemVisibleCount = 5
    var decorView: ViewGroup? = null

    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var date: Calendar? = null
    /** Shown fields: year, month, day, hour, minute, second. */
    var type = booleanArrayOf(true, true, true, false, false, false)
    var labels = arrayOf("", "", "", "", "", "")
}
