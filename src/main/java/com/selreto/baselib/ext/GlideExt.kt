/*
 * Extension functions on ImageView that choose a Glide RequestManager from whichever lifecycle
 * owner is passed and start a load into the receiver. The plain, rounded and circle-crop loaders
 * defer the work with post, so the view has been laid out and its width and height can be passed
 * to override as the target size. The video thumbnail and blur loaders build the request at once
 * and leave sizing to Glide. If no owner is passed, the manager stays null and every safe call in
 * the chain is skipped, so nothing loads.
 */
package com.selreto.baselib.ext

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.selreto.baselib.R
import com.selreto.baselib.glide.GlideRoundTransform
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * glide 加载图片，尺寸取自控件宽高（在控件布局完成后加载）
 */
fun ImageView.glideLoader(
    context: Context? = null,
    activity: Activity? = null,
    fragment: Fragment? = null,
    view: View? = null,
    url: Any? = "",
    isCenterCrop: Boolean = false
) {
    // A null url is replaced so that the private helper's non-null Any parameter is satisfied.
    val tempUrl = url ?: ""
    // Each later check overwrites the earlier ones, so the owner used is view over context over
    // fragment over activity. For example, passing both activity and view ends in
    // Glide.with(view).
    var requestManager: RequestManager? = null
    if (activity != null) {
        requestManager = Glide.with(activity)
    }
    if (fragment != null) {
        requestManager = Glide.with(fragment)
    }
    if (context != null) {
        requestManager = Glide.with(context)
    }
    if (view != null) {
        requestManager = Glide.with(view)
    }
    // post queues the load on the view's message queue, so width and height are read after pending
    // layout rather than at call time, when they may still be 0.
    post { loadWithOptions(this, isCenterCrop, requestManager, tempUrl) }
}

private fun loadWithOptions(
    imageView: ImageView,
    isCenterCrop: Boolean,
    requestManager: RequestManager?,
    tempUrl: Any
) {
    // Overriding with the view's current pixel size makes Glide decode to those dimensions instead
    // of measuring the target itself.
    val options = RequestOptions().apply {
        override(imageView.width, imageView.height)
    }
    // Both branches cross-fade. The only difference is optionalCenterCrop, which Glide skips for
    // resource types it cannot transform instead of failing the load.
    if (isCenterCrop) {
        requestManager?.load(tempUrl)
            ?.apply(options)
            ?.transition(DrawableTransitionOptions.withCrossFade())
            ?.optionalCenterCrop()
            ?.into(imageView)
    } else {
        requestManager?.load(tempUrl)
            ?.apply(options)
            ?.transition(DrawableTransitionOptions.withCrossFade())
            ?.into(imageView)
    }
}

/**
 * 加载圆角图片
 */
fun ImageView.glideRoundLoader(
    activity: Activity? = null,
    fragment: Fragment? = null,
    context: Context? = null,
    view: View? = null,
    isCenterCrop: Boolean = false,
    url: Any? = "",
    radius: Int = this.resources.getDimension(R.dimen.dp_4).toInt()
) {
    val tempUrl = url ?: ""
    var requestManager: RequestManager? = null
    if (activity != null) {
        requestManager = Glide.with(activity)
    }
    if (fragment != null) {
        requestManager = Glide.with(fragment)
    }
    if (context != null) {
        requestManager = Glide.with(context)
    }
    if (view != null) {
        requestManager = Glide.with(view)
    }
    // radius is taken at call time from the dp_4 dimension in pixels unless the caller passes one,
    // while the view size is read later inside the posted block.
    post { loadRoundWithOptions(this, isCenterCrop, requestManager, tempUrl, radius) }
}

private fun loadRoundWithOptions(
    imageView: ImageView,
    isCenterCrop: Boolean,
    requestManager: RequestManager?,
    tempUrl: Any,
    radius: Int
) {
    val options = RequestOptions().apply {
        override(imageView.width, imageView.height)
    }
    if (isCenterCrop) {
        // asBitmap makes the transforms run on a Bitmap. CenterCrop runs before
        // GlideRoundTransform, so the corners are rounded on the cropped edges that are actually
        // shown.
        requestManager?.asBitmap()?.load(tempUrl)
            ?.apply(options)
            ?.transform(
                CenterCrop(),
                GlideRoundTransform(radius)
            )
            ?.into(imageView)
    } else {
        requestManager?.asBitmap()?.load(tempUrl)
            ?.apply(options)
            ?.transform(GlideRoundTransform(radius))
            ?.into(imageView)
    }
}

/**
 * glide 加载圆形裁切图
 */
fun ImageView.glideCircleCropLoader(
    activity: Activity? = null,
    fragment: Fragment? = null,
    context: Context? = null,
    view: View? = null,
    url: Any? = "",
    @DrawableRes errorImg: Int = -1,
    @DrawableRes placeholder: Int = -1
) {
    val tempUrl = url ?: ""
    var requestManager: RequestManager? = null
    if (activity != null) {
        requestManager = Glide.with(activity)
    }
    if (fragment != null) {
        requestManager = Glide.with(fragment)
    }
    if (context != null) {
        requestManager = Glide.with(context)
    }
    if (view != null) {
        requestManager = Glide.with(view)
    }
    // A value of -1 for errorImg or placeholder marks that drawable as unset; both default to it.
    post { loadCircleCropWithOptions(this, errorImg, placeholder, requestManager, tempUrl) }
}

/**
 * Builds a bitmap request sized to the view, circle-crops it, and adds the error and placeholder
 * drawables only when they differ from -1.
 */
private fun loadCircleCropWithOptions(
    imageView: ImageView,
    errorImg: Int,
    placeholder: Int,
    requestManager: RequestManager?,
    tempUrl: Any
) {
    val options = RequestOptions().apply {
        override(imageView.width, imageView.height)
    }
    // -1 means "not set" for either drawable; the image is loaded with whichever is set.
    requestManager?.asBitmap()
        ?.load(tempUrl)
        ?.apply(options)
        ?.optionalCircleCrop()
        ?.let { if (errorImg != -1) it.error(errorImg) else it }
        ?.let { if (placeholder != -1) it.placeholder(placeholder) else it }
        ?.into(imageView)
}

/**
 * glide 加载视频第一帧作为封面图
 */
fun ImageView.glideVideoThumbnail(
    activity: Activity? = null,
    fragment: Fragment? = null,
    context: Context? = null,
    view: View? = null,
    url: Any? = ""
) {
    val tempUrl = url ?: ""
    var requestManager: RequestManager? = null
    if (activity != null) {
        requestManager = Glide.with(activity)
    }
    if (fragment != null) {
        requestManager = Glide.with(fragment)
    }
    if (context != null) {
        requestManager = Glide.with(context)
    }
    if (view != null) {
        requestManager = Glide.with(view)
    }
    // There is no post and no override here, so the view's layout state does not matter and Glide
    // sizes the load itself; centerCrop fills the view's bounds.
    requestManager?.load(tempUrl)
        ?.transition(DrawableTransitionOptions.withCrossFade())
        ?.centerCrop()
        ?.into(this)
}

/**
 * glide 加载高斯模糊
 */
fun ImageView.glideGaussianBlur(
    activity: Activity? = null,
    fragment: Fragment? = null,
    context: Context? = null,
    view: View? = null,
    url: Any?,
    radius: Int,//模糊程度
    sampling: Int //采样
) {
    val tempUrl = url ?: ""
    var requestManager: RequestManager? = null
    if (activity != null) {
        requestManager = Glide.with(activity)
    }
    if (fragment != null) {
        requestManager = Glide.with(fragment)
    }
    if (context != null) {
        requestManager = Glide.with(context)
    }
    if (view != null) {
        requestManager = Glide.with(view)
    }
    // bitmapTransform makes BlurTransformation the request's transformation. radius and sampling
    // are passed to it unchanged, and url has no default, so callers must supply it.
    requestManager?.load(tempUrl)
        ?.transition(DrawableTransitionOptions.withCrossFade())
        ?.apply(RequestOptions.bitmapTransform(BlurTransformation(radius, sampling)))
        ?.into(this)
}
