package com.selreto.apps.chuanzhongHR.common.grouping

/**
 * Immutable except des, which can be replaced in place.
 */
data class GroupingDataBean(
    val groupTitle: String?, //所属分组的标题
    val label: String?,  //该信息的标签
    var des: String?,  //该信息的内容
    val isDesHighlight: Boolean = false,  //是否高亮显示该内容
    val desHighlightColor:Int=-1,  //高亮显示的颜色，当 -1 时，该内容仍然显示该适配器的默认的颜色
    val isItemClick:Boolean=false  //是否可以点击
)
