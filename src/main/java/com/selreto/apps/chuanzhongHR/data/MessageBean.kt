package com.selreto.apps.chuanzhongHR.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 公告
 * @param C_A：标题
 * @param C_B：内容
 * @param C_F：附件文件ID（为空时无附件）
 * @param D_A：发布时间
 */
@Parcelize
data class MessageBean(
    var C_A: String? = null,
    var C_B: String? = null,
    var C_F: String? = null,
    var D_A: String? = null
) : Parcelable
