/*
 * Puts a local image or video file into a Retrofit multipart part map: toFile builds the map key
 * from toFileName and stores a file-backed RequestBody made by one of the two private builders.
 */
package com.selreto.baselib.utils

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

object RetrofitFileUtil {
    fun toFile(map: MutableMap<String, RequestBody>?, filePath: String, fileName: String, isImage: Boolean = false, isVideo: Boolean = false) {
        if (map == null) return
        // The key embeds quotes so that the part name is followed by a filename; e.g. filePath
        // "/a/b.jpg", fileName "avatar" and isImage give file";filename="avatar.jpg. With neither
        // flag nothing is stored; with both, the video body overwrites the image one under the
        // same key.
        var key = "file\";filename=\"${toFileName(filePath, fileName, isImage, isVideo)}"
        if (isImage) {
            map[key] = toImageRequestBody(filePath)
        }
        if (isVideo) {
            map[key] = toVideoRequestBody(filePath)
        }

    }

    fun toFileName(filePath: String, fileName: String, isImage: Boolean = false, isVideo: Boolean = false): String {
        // The checks run in this order and the extension tests are case-sensitive: "x.JPG" with
        // isVideo gives ".MP4", and "doc.txt" with no flags gives ".txt".
        val suffix = if (filePath.endsWith(".png")) {
            ".png"
        } else if (filePath.endsWith(".jpg")) {
            ".jpg"
        } else if (filePath.endsWith(".jpeg")) {
            ".jpeg"
        } else if (isVideo) {
            ".MP4"
        } else if (isImage) {
            ".PNG"
        } else {
            ".${filePath.split(".").last()}"
        }

        return "$fileName$suffix"
    }

    private fun toImageRequestBody(filePath: String): RequestBody {
        val file = File(filePath)
        println("上传文件大小[${file.length()}]")

        // 创建RequestBody，用于封装构建RequestBody
        return file.asRequestBody("image/jpg".toMediaTypeOrNull())
    }

    private fun toVideoRequestBody(filePath: String): RequestBody {
        val file = File(filePath)
        println("上传文件大小[${file.length()}]")

        // 创建RequestBody，用于封装构建RequestBody
        return file.asRequestBody("video/mp4".toMediaTypeOrNull())
    }
}
