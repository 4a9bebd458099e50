/*
 * Same shape as FileDownloadUrlBean, except a nullable fileId takes the place of type.
 */
package com.selreto.apps.chuanzhongHR.data

data class HttpFilesBean(
    val appurl: String?,
    val name: String?,
    val path: String?,
    val previewurl: String?,
    val status: String?,
    val suffix: String?,
    val fileId: String?,
    val uid: Int,
    val url: String?
)
