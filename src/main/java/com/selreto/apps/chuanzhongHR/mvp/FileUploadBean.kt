/*
 * Immutable data holder for one uploaded file's id, names, storage path and four URL variants.
 */
package com.selreto.apps.chuanzhongHR.mvp

data class FileUploadBean(
        val fileId:String,
        val fileName:String,
        val dispalyName:String,
        val path:String,
        val viewUrl:String,
        val appurl:String,
        val previewurl:String,
        val apppreviewurl:String
)
