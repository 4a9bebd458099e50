/*
 * Data holder for a file lookup result, where every field except uid is nullable.
 */
package com.selreto.apps.chuanzhongHR.mvp

data class GetHeadUrlBean(
    val appurl: String?,
    val name: String?,
    val path: String?,
    val previewurl: String?,
    val status: String?,
    val suffix: String?,
    val uid: Int,
    val url: String?
)
