/*
 * Hand-written Parcelable for one unit. writeToParcel writes the five fields in declaration order,
 * and CREATOR reads them back in that same order into the primary constructor.
 */
package com.selreto.apps.chuanzhongHR.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 组织架构中的一个单位。列表是平铺的，按 LEV（1~5）分级，DPID 为上一级单位的 N_A。
 * 人才库的类别/审核状态选择也借用本类：DTYPE 存选中的 ID，NAME 存名称。
 */
data class OrganizationalStructureBean(
    var N_A: Int = -1,
    var NAME: String? = null,
    var LEV: Int? = null,
    var DPID: Int? = null,
    var DTYPE: String? = null
) : Parcelable {

    /**
     * Used for type/status choices. N_A keeps -1 and LEV and DPID stay null, so such an object has
     * no place in the unit tree.
     */
    constructor(unitType: String?, unitName: String?) : this(NAME = unitName, DTYPE = unitType)

    /**
     * The read order in CREATOR must match this write order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(N_A)
        parcel.writeString(NAME)
        // writeValue is used for the nullable Ints because writeInt cannot carry null. readValue
        // with a cast restores null or the number.
        parcel.writeValue(LEV)
        parcel.writeValue(DPID)
        parcel.writeString(DTYPE)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrganizationalStructureBean> {
        override fun createFromParcel(parcel: Parcel): OrganizationalStructureBean {
            return OrganizationalStructureBean(
                parcel.readInt(),
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OrganizationalStructureBean?> {
            // Slots start null, and the framework fills them from the parcel.
            return arrayOfNulls(size)
        }
    }
}
