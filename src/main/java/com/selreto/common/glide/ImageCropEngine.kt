package com.selreto.common.glide

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.Crop
import com.luck.picture.lib.engine.CropFileEngine
import java.io.File

/**
 * PictureSelector 裁剪引擎
 *
 * No crop library is on the class path, so the picture is kept whole: it is copied to the file the
 * selector asked for and handed back as the crop result (one picture, single selection).
 */
class ImageCropEngine(private val context: Context) : CropFileEngine {

    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>,
        requestCode: Int
    ) {
        val intent = Intent()
        val resultCode = try {
            copyUriToFile(context, srcUri, File(destinationUri.path!!))
            intent.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri)
            Activity.RESULT_OK
        } catch (e: Exception) {
            intent.putExtra(Crop.EXTRA_ERROR, e)
            Crop.RESULT_CROP_ERROR
        }
        // The selector reads the crop result in onActivityResult, as it would after a crop screen.
        fragment.onActivityResult(requestCode, resultCode, intent)
    }
}

/**
 * 把 content:// 或 file:// 的内容复制到 target
 */
internal fun copyUriToFile(context: Context, source: Uri, target: File) {
    target.parentFile?.mkdirs()
    val input = context.contentResolver.openInputStream(source) ?: throw java.io.FileNotFoundException(source.toString())
    input.use { inputStream -> target.outputStream().use { inputStream.copyTo(it) } }
}
