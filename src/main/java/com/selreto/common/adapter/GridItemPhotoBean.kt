package com.selreto.common.adapter

/**
 * 用于 GridItemPhotoAdapter 的列表 bean
 */
data class GridItemPhotoBean(
    var path: String,
    var fileId: String = "",
    val suffix: String = ""
) {

    /** 是否属于图片 */
    fun isPhoto() = suffix.endsWith("png", true) || suffix.endsWith("jpg", true) || suffix.endsWith("jpeg", true) ||
            path.endsWith(".png", true) || path.endsWith(".jpg", true) || path.endsWith(".jpeg", true)
}
