package com.selreto.apps.chuanzhongHR.ui.setting.dialog

/**
 * skinId为皮肤的id，
 * skinName主题色的名字
 * */
data class ChooseThemeColorAdapterBean(
    val skinId: Int,
    val skinName: String,
    var isSelect: Boolean = false
)
