/*
 * Builds the fixed list of five rows for the mine screen, in display order. It also defines the
 * type constants that name each row. The adapter finds rows by these type values, so each constant
 * must be unique.
 */
package com.selreto.apps.chuanzhongHR.ui.mine.help

import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.mine.adapter.MineContentBean

class MineUiHelp {

    /**
     * A new list is built on each call. Personal info, settings and log out show the arrow.
     * Version update and clear cache have no arrow, so their description stays visible, and their
     * des starts as an empty string.
     */
    fun getContentDataList(): MutableList<MineContentBean> {
        val list = mutableListOf<MineContentBean>()
        list.add(
            MineContentBean(
                content_type_personal_info,
                R.mipmap.iv_mine_personal_info, "个人信息", isShowArrow = true
            )
        )
        list.add(
            MineContentBean(
                content_type_setting,
                R.mipmap.iv_mine_setting, "系统设置", isShowArrow = true
            )
        )
        list.add(
            MineContentBean(
                content_type_update_version,
                R.mipmap.iv_mine_update_version, "版本更新", isShowArrow = false
            )
        )
        list.add(
            MineContentBean(
                content_type_clear_cache,
                R.mipmap.iv_mine_clear_cache, "清除缓存", isShowArrow = false
            )
        )
        list.add(
            MineContentBean(
                content_type_log_out,
                R.mipmap.iv_mine_log_out, "退出登录", isShowArrow = true
            )
        )
        return list
    }


    /*item 类型*/
    companion object {
        /*个人信息*/
        const val content_type_personal_info = 193

        /*系统设置*/
        const val content_type_setting = 194

        /*版本更新*/
        const val content_type_update_version = 195

        /*清除缓存*/
        const val content_type_clear_cache = 196

        /*退出登录*/
        const val content_type_log_out = 197


    }
}
