/*
 * One home row; its list fills a three-column grid and may be null.
 */
package com.selreto.apps.chuanzhongHR.ui.home.adapter

data class HomeTopContentBean(
    val list: List<ChildBean>?
) {
    data class ChildBean(
        val type: Int,
        val label: String,
        val icon: Int
    )

}
