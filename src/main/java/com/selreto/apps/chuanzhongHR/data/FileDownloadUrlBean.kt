/*
 * Holds one file record: eight nullable text fields plus a required, non-null integer uid.
 */
package com.selreto.apps.chuanzhongHR.data

data class FileDownloadUrlBean(
    val appurl: String?,
    val name: String?,
    val path: String?,
    val previewurl: String?,
    val status: String?,
    val suffix: String?,
    val type: String?,
    val uid: Int,
    val url: String?
)
