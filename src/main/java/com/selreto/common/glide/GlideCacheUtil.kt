package com.selreto.common.glide

import android.content.Context
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide

/**
 * Glide 缓存大小与清除
 */
class GlideCacheUtil private constructor() {

    companion object {
        private val sInstance: GlideCacheUtil by lazy { GlideCacheUtil() }

        fun getInstance(): GlideCacheUtil = sInstance
    }

    /**
     * 图片磁盘缓存大小，如 "1.25MB"；context 为 null 时按 0 计
     */
    fun getCacheSize(context: Context?): String {
        val size = context?.let { ctx ->
            Glide.getPhotoCacheDir(ctx)?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() }
        } ?: 0L
        return ConvertUtils.byte2FitMemorySize(size, 2)
    }

    /**
     * 清除全部图片缓存(磁盘 + 内存)
     */
    fun clearImageAllCache(context: Context?) {
        clearImageDiskCache(context)
        clearImageMemoryCache(context)
    }

    /**
     * 清除图片磁盘缓存。Glide clears the disk only off the main thread, so from the main thread it
     * runs on a new thread and the size shown may lag.
     */
    fun clearImageDiskCache(context: Context?) {
        val glide = context?.let { Glide.get(it) } ?: return
        if (ThreadUtils.isMainThread()) {
            Thread { glide.clearDiskCache() }.start()
        } else {
            glide.clearDiskCache()
        }
    }

    /**
     * 清除图片内存缓存(Glide requires the main thread, so it is posted there)
     */
    fun clearImageMemoryCache(context: Context?) {
        val glide = context?.let { Glide.get(it) } ?: return
        ThreadUtils.runOnUiThread { glide.clearMemory() }
    }
}
