/*
 * Describes one condition row. itemType selects the input or choice layout, and colours of -1 mean
 * unset. The chosen organisational structure entry is kept outside the constructor.
 */
package com.selreto.apps.chuanzhongHR.ui.query.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.selreto.apps.chuanzhongHR.data.OrganizationalStructureBean

data class QueryConditionBean(
    override val itemType: Int,
    val icon: Int = -1,
    val label: String = "",
    /**Edit 类型直接用这个字段承接值*/
    var value: String = "",
    var valueTextColor: Int = -1,
    var valueHintColor: Int = -1
) : MultiItemEntity {
    var chooseOrganizationalStructureBean: OrganizationalStructureBean? = null

}
