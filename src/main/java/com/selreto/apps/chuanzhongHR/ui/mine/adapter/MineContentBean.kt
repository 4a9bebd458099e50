/*
 * One row of the mine list: type key, icon, label, and the description and arrow flag that can
 * change.
 */
package com.selreto.apps.chuanzhongHR.ui.mine.adapter

import androidx.annotation.DrawableRes

data class MineContentBean(
    val type : Int,//item类型
    @DrawableRes val icon: Int,
    val label: String,
    var des: String? = "",//根据业务处理
    var isShowArrow: Boolean = true,  //根据业务处理
)
