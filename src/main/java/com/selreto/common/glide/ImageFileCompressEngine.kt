package com.selreto.common.glide

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File

/**
 * PictureSelector 压缩引擎
 *
 * No compress library is on the class path, so pictures are handed back as they are, as a file
 * path the upload can read: a file stays where it is, a content:// picture is copied into the
 * cache. A picture that cannot be read is reported as not compressed.
 */
class ImageFileCompressEngine : CompressFileEngine {

    override fun onStartCompress(
        context: Context,
        source: ArrayList<Uri>,
        call: OnKeyValueResultCallbackListener
    ) {
        source.forEachIndexed { index, uri ->
            // The key must be the path the selector used: the content:// text or the file path.
            if (PictureMimeType.isContent(uri.toString())) {
                val target = File(context.cacheDir, "compress/${System.currentTimeMillis()}_$index.jpg")
                val result = try {
                    copyUriToFile(context, uri, target)
                    target.absolutePath
                } catch (e: Exception) {
                    null
                }
                call.onCallback(uri.toString(), result)
            } else {
                call.onCallback(uri.path, uri.path)
            }
        }
    }
}
