package com.selreto.common.utils

/**
 * 数字转换
 */
object NumberUtil {

    private val DIGITS = charArrayOf('零', '一', '二', '三', '四', '五', '六', '七', '八', '九')
    private val UNITS = arrayOf("", "十", "百", "千")
    private val SECTION_UNITS = arrayOf("", "万", "亿")

    /**
     * 非负整数转中文数字，如 1 -> 一，12 -> 十二，105 -> 一百零五，10001 -> 一万零一
     */
    fun formatChinese(number: Int): String {
        if (number <= 0) return "零"
        var result = ""
        var rest = number
        var sectionIndex = 0
        // Four digits at a time from the lowest, each followed by 万/亿.
        while (rest > 0) {
            val section = rest % 10000
            rest /= 10000
            if (section != 0) {
                var text = sectionToChinese(section) + SECTION_UNITS[sectionIndex]
                // A section below 1000 under a higher one needs a 零 in between.
                if (rest > 0 && section < 1000) text = "零$text"
                result = text + result
            } else if (result.isNotEmpty() && !result.startsWith("零")) {
                result = "零$result"
            }
            sectionIndex++
        }
        // 10~19 读作 十、十一，不读 一十
        return if (result.startsWith("一十")) result.substring(1) else result
    }

    // 0 < section < 10000
    private fun sectionToChinese(section: Int): String {
        val builder = StringBuilder()
        var needZero = false
        var divisor = 1000
        for (unitIndex in 3 downTo 0) {
            val digit = section / divisor % 10
            divisor /= 10
            if (digit == 0) {
                if (builder.isNotEmpty()) needZero = true
            } else {
                if (needZero) builder.append('零')
                needZero = false
                builder.append(DIGITS[digit]).append(UNITS[unitIndex])
            }
        }
        return builder.toString()
    }
}
