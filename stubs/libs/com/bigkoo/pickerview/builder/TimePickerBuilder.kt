// Stand-in for Android-PickerView (com.bigkoo.pickerview): no registry reachable here serves it.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class TimePickerBuilder(context: Context?, listener: OnTimeSelectListener) :
    BasePickerBuilder<TimePickerBuilder>(context) {

    init {
        options.timeSelectListener = listener
    }

    fun isCyclic(cyclic: Boolean) = set { this.cyclic = cyclic }

    /** The first and last moment that can be picked. */
    fun setRangDate(start: Calendar?, end: Calendar?) = set {
        startDate = start
        endDate = end
    }

    /** The moment shown first. */
    fun setDate(date: Calendar?) = set { this.date = date }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    fun setType(type: BooleanArray) = set { this.type = type }

    /** Text after each of year, month, day, hour, minute, second. */
    fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String) =
        set { labels = arrayOf(year, month, day, hours, mins, seconds) }

    fun build() = TimePickerView(options)
}
