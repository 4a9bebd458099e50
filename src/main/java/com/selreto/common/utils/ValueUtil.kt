/*
 * Formats numbers as display strings, mostly with two fixed decimals, and checks a URL's suffix.
 */
package com.selreto.common.utils

import java.text.DecimalFormat

/**
 * 值的一些转换
 */
public object ValueUtil {
    /**
     * 米转公里
     */
    public fun distanceMToKm(distance: Double): String {
        // Zero or negative distances print as 0.00; for example, 1234.5 metres becomes 1.23.
        if (distance <= 0)
            return "0.00"
        return DecimalFormat("0.00").format(distance / 1000)
    }

    /**
     * 交易金额*100 的数值整理成123.00
     */
    public fun moneyPointsTransition(money: Int): String {
        // Input is in hundredths: 12345 gives 123.45, and zero or less gives 0.00.
        if (money <= 0) return "0.00"
        return DecimalFormat("0.00").format(money.div(100.0))
    }

    /***
     * 整理金额格式，保留2位小数,前面加上千分
     */
    public fun moneyPointsTransition4(money: Int): String {
        if (money <= 0) return "0.00"
        return DecimalFormat(",###0.00").format(money.div(100.0))
    }

    /***
     * double 保留小数点后2位 &前面加0
     */
    public fun double2Decimal(d: Double?): String {
        val df = DecimalFormat("######0.00")
        return df.format(d ?: .0).toString()
    }

    /***
     * double 保留小数点后2位 &前面加0
     */
    public fun double2Decimal(str: String?): String {
        if (str == null)
            return "0.00"

        val df = DecimalFormat("######0.00")
        // Null or unparseable strings print as 0.00; for example, "abc" gives 0.00 and "3.456"
        // gives 3.46.
        return df.format(str.toDoubleOrNull() ?: .0).toString()
    }

    /**
     * 整理金额格式，@千分值
     */
    public fun numberDataFormat(value: Int): String {
        // 12345 gives 12,345, and negatives keep their sign, unlike the money methods.
        return DecimalFormat(",###").format(value)
    }

    /**
     * 通过 url 后缀判断是否是视频
     *  .mp4
     *  可以新增其他类型的视频后缀
     */
    public fun isUrlToVideo(url:String?):Boolean{
        // The match ignores case, so .MP4 matches; null gives false, as does a query string after
        // the extension.
        return url?.endsWith(".mp4", true) == true
    }
}
