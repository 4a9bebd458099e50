// Stand-in for Android-PickerView (com.bigkoo.pickerview): no registry reachable here serves it.
package com.bigkoo.pickerview.view

import android.view.View
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.bigkoo.pickerview.configure.PickerOptions
import com.contrarywind.view.WheelView
import java.util.Calendar

/**
 * A wheel for each shown field. Each wheel offers only the values that keep the moment inside the
 * range, given the fields above it.
 */
class TimePickerView(options: PickerOptions) : BasePickerView(options) {

    private val fields = intArrayOf(
        Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
    )
    private val start = options.startDate ?: Calendar.getInstance().apply { set(1900, 0, 1, 0, 0, 0) }
    private val end = options.endDate ?: Calendar.getInstance().apply { set(2100, 11, 31, 23, 59, 59) }
    private val calendar = Calendar.getInstance().apply {
        timeInMillis = (options.date ?: this).timeInMillis.coerceIn(start.timeInMillis, end.timeInMillis)
    }

    /** Field index and wheel, top field first. */
    private val wheels = ArrayList<Pair<Int, WheelView>>()

    /** Lowest value each field's wheel offers; wheel position 0 is that value. */
    private val lows = IntArray(fields.size)

    init {
        fields.indices.filter { options.type.getOrElse(it) { false } }.forEach { i ->
            val wheel = addWheel()
            wheel.setOnItemSelectedListener { pos -> select(i, lows[i] + pos) }
            wheels.add(i to wheel)
        }
        refresh(0)
    }

    private fun select(i: Int, value: Int) {
        // The day is kept (or the picked one taken) when it exists in the new month, else the last day is taken.
        val day = if (fields[i] == Calendar.DAY_OF_MONTH) value else calendar.get(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(fields[i], value)
        calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
        calendar.timeInMillis = calendar.timeInMillis.coerceIn(start.timeInMillis, end.timeInMillis)
        refresh(i + 1)
    }

    /** Refills the wheels of field [from] and below. */
    private fun refresh(from: Int) {
        wheels.filter { it.first >= from }.forEach { (i, wheel) ->
            val above = fields.take(i)
            val low = if (above.all { calendar.get(it) == start.get(it) }) start.get(fields[i])
            else calendar.getActualMinimum(fields[i])
            val high = if (above.all { calendar.get(it) == end.get(it) }) end.get(fields[i])
            else calendar.getActualMaximum(fields[i])
            lows[i] = low
            val shown = if (fields[i] == Calendar.MONTH) 1 else 0
            wheel.adapter = ArrayWheelAdapter((low..high).map { "${it + shown}${options.labels[i]}" })
            wheel.currentItem = calendar.get(fields[i]) - low
        }
    }

    override fun onSubmit(v: View) {
        options.timeSelectListener?.onTimeSelect(calendar.time, v)
    }
}
