/*
 * Rounds a bitmap's corners by a fixed pixel radius as a Glide transformation. equals, hashCode
 * and the disk cache key all depend only on the radius, so Glide treats two instances with the
 * same radius as the same transformation.
 */
package com.selreto.baselib.glide

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.util.Util
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * glide 圆角
 *
 * @param radius 圆角半径(px)，不大于 0 时不做圆角
 */
class GlideRoundTransform(private val radius: Int) : BitmapTransformation() {

    companion object {
        private const val ID = "com.selreto.baselib.glide.GlideRoundTransform"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Returning the input bitmap unchanged means a radius of 0 or less costs no extra bitmap.
        if (radius <= 0) return toTransform
        return TransformationUtils.roundedCorners(pool, toTransform, radius)
    }

    // The radius is part of the cache key, so bitmaps rounded differently are cached apart.
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // Four bytes of the radius follow the ID, so a radius of 4 and a radius of 8 produce
        // different keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radius == radius

    override fun hashCode(): Int = Util.hashCode(ID.hashCode(), Util.hashCode(radius))
}
