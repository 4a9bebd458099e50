/*
 * Holds an integer id paired with a name that may be null.
 */
package com.selreto.apps.chuanzhongHR.mvp

data class SystemSetTypeBean(
    val id: Int,
    val name: String?
)
