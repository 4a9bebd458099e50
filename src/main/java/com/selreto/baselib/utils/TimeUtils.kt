/*
 * Converts between epoch times, formatted date strings and Calendar objects using SimpleDateFormat
 * in the default locale and time zone. It also builds a remaining-time label, returns a weekday
 * name, and shifts today by a number of days. Each method creates its own formatter, so no
 * formatter state is shared between calls.
 */
package com.selreto.baselib.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 描述：时间转换工具
 */
object TimeUtils {
    private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

    /**
     * 功能描述：long类型转换成Date类型
     *
     * @param time time
     * @param dateFormat default yyyy-MM-dd HH:mm:ss
     * @return String
     */
    fun getDateTimerToString(time: Long, dateFormat: String = DATE_FORMAT): String {
        // Zero and negative times give an empty string rather than a 1970 date.
        if (time < 1) return ""
        val date = Date(time)
        return SimpleDateFormat(dateFormat, Locale.getDefault()).format(date)
    }
    /**
     * 精确到秒
     * 功能描述：long类型转换成Date类型
     *
     * @param time time
     * @param dateFormat default yyyy-MM-dd HH:mm:ss
     * @return String
     */
    fun getDateTimerToStringNew(time: Long, dateFormat: String = DATE_FORMAT): String {
        if (time < 1) return ""
        // Input is in seconds, so 1_700_000_000 becomes 1_700_000_000_000 ms.
        val date = Date(time*1000)
        return SimpleDateFormat(dateFormat, Locale.getDefault()).format(date)
    }

    /**
     * 功能描述：Date类型转换成long类型
     *
     * @param time       time
     * @param dateFormat default yyyy-MM-dd HH:mm:ss
     * @return long
     */
    fun getStringToDateTimer(time: String, dateFormat: String = DATE_FORMAT): Long {
        // Empty input returns 0; on a ParseException, dateData keeps the Date() it was initialised
        // with, so the current time in milliseconds is returned.
        return if (time.isEmpty()) 0 else {
            val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
            var dateData: Date? = Date()
            try {
                dateData = sdf.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            dateData?.time ?: 0L
        }
    }

    /**
     * 功能描述：获取Calender类型
     *
     * @return time
     */
    fun getTimeCalender(time: Long): Calendar {
        // The returned Calendar uses the default time zone and locale for its fields.
        return Calendar.getInstance().apply {
            timeInMillis = time
        }
    }

    /**
     * fuction:获取剩余时长
     * description:
     *
     * @param serviceTime 结束服务时间
     * @return String
     */
    fun conversion(serviceTime: Long, createTime: Long): String {
        var countTime = serviceTime - createTime
        // For example, 90_061_000 ms is 1 day, 1 h, 1 min and 1 s, which returns "剩25小时1分"; days
        // are counted in the hours and seconds are not shown.
        val day: Long = countTime / (24 * 60 * 60 * 1000)
        // Integer division truncates toward zero, so a negative difference such as -90_000 ms
        // gives minute -1 and the label "剩0小时-1分".
        countTime -= day * (24 * 60 * 60 * 1000)
        val hour: Long = countTime / (60 * 60 * 1000)
        countTime -= hour * (60 * 60 * 1000)
        val minute: Long = countTime / (60 * 1000)
        countTime -= minute * (60 * 1000)
        val second: Long = countTime / 1000
        return "剩" + (day * 24 + hour) + "小时" + minute + "分"
    }

    /**
     * 传入yyyy-MM-dd格式的日期返回星期
     *
     * @param dateTime 日期，为空时取当前时间
     * @return
     */
    fun getDayofWeek(dateTime: String): String {

        val instance = Calendar.getInstance()
        // An empty string means today; a string that fails to parse also falls back to the current
        // time through the initial Date().
        if ("" == dateTime) {
            instance.time = Date(System.currentTimeMillis())
        } else {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            var dateData: Date? = Date()
            try {
                dateData = sdf.parse(dateTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            instance.time = Date(dateData?.time ?: 0L)
        }
        // Calendar numbers the days from 1 for Sunday to 7 for Saturday, and this table follows
        // that order.
        return when (instance.get(Calendar.DAY_OF_WEEK)) {
            1 -> "周日"
            2 -> "周一"
            3 -> "周二"
            4 -> "周三"
            5 -> "周四"
            6 -> "周五"
            7 -> "周六"
            else -> ""
        }

    }

    /**
     * 传入间隔天数，返回当天的前面时间
     */
    fun getOldDateString(distanceDay: Int): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        // A negative distanceDay moves into the past; Calendar rolls over month and year, e.g. the
        // 1st with -1 gives the last day of the previous month.
        calendar[Calendar.DATE] = calendar[Calendar.DATE] + distanceDay
        var date1: Date? = null
        try {
            // Formatting and then parsing with yyyy-MM-dd drops the time of day, leaving local
            // midnight.
            date1 = sdf.parse(sdf.format(calendar.time))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return sdf.format(date1)
    }

    /**
     * 传入间隔天数，返回当天的前面时间（秒）
     */
    fun getOldDateLong(distanceDay: Int): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.DATE] = calendar[Calendar.DATE] + distanceDay
        val date1: Date?
        date1 = try {
            sdf.parse(sdf.format(calendar.time))
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
        // Returns seconds, not milliseconds, for that local midnight; a parse failure gives 0.
        return (date1?.time ?: 0L) / 1000
    }
}
