package com.selreto.apps.chuanzhongHR.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 用品申请
 * @param id：用品ID
 * @param name：用品名称
 */
@Parcelize
data class InventoryListBean(val id: String?, val name: String?) : Parcelable
