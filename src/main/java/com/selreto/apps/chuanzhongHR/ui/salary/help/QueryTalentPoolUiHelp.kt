/*
 * Builds and fills the header view of the personnel details page. The header is inflated once and
 * kept, then filled with the name, the talent type, the C_R text, a gender icon and a circular
 * avatar. createQueryPersonnelDetailsHeadView must run first, because the other methods only touch
 * the stored view and do nothing while it is null. Gender counts as male only when GENDER equals
 * "男"; any other value, including a null record, gets the other icons.
 */
package com.selreto.apps.chuanzhongHR.ui.salary.help

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.draggable.library.extension.ImageViewerHelper
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.TalentDetailBean
import com.selreto.baselib.ext.glideCircleCropLoader

/**
 * ******************************************************
 * 页面-查询人才池页面ui辅助类
 * ******************************************************
 */
class QueryTalentPoolUiHelp(private val context: Context) {
    /**
     * The cached header, created on the first request and reused by every later call.
     */
    private var _headRootView: View? = null

    fun createQueryPersonnelDetailsHeadView(): View {
        if (_headRootView == null) {
            // It is inflated with no parent, so the root gets no layout parameters from a
            // container until it is added to one.
            _headRootView = LayoutInflater.from(context).inflate(R.layout.view_query_personnel_details_head, null, false)
        }
        _headRootView?.run {
            findViewById<View?>(R.id.bg_query_personnel_details_top)?.run {
                // The theme colour is applied on each call, even when the view comes from the
                // cache.
                skin {
                    background(R.attr.app_skin_theme_color)
                }
            }
        }
        return _headRootView!!
    }

    fun setupDefaultHeadView(extras: TalentDetailBean?) {
        val isBoy = extras?.GENDER == "男"
        // 图片
        updateHeadImageValue(extras)
        // 性别
        val resId = if (isBoy) R.mipmap.iv_sex_boy else R.mipmap.iv_sex_girl
        _headRootView?.findViewById<AppCompatTextView?>(R.id.tv_view_query_personnel_details_head_name)?.text = extras?.UNAME ?: ""
        _headRootView?.findViewById<AppCompatTextView?>(R.id.tv_view_query_personnel_details_head_LEVEL2)?.text = extras?.TALENTTYPE ?: ""
        _headRootView?.findViewById<AppCompatTextView?>(R.id.tv_view_query_personnel_details_head_P1NAME)?.text = extras?.C_R ?: ""
        _headRootView?.findViewById<AppCompatImageView?>(R.id.iv_view_query_personnel_details_head_sex)?.setImageResource(resId)
    }

    fun updateHeadImageValue(extras: TalentDetailBean?, url: String? = "") {
        val isBoy = extras?.GENDER == "男"
        // 默认头像
        val idAvatar = if (isBoy) R.mipmap.iv_default_head_boy else R.mipmap.iv_default_head_girl
        // With the default empty url, value becomes the gender's default avatar resource. A
        // non-empty url is loaded as it is. A null url passes null to the loader, which uses the
        // same resource as both placeholder and error image.
        val value: Any? = url?.let { if (it.isEmpty()) idAvatar else it }
        _headRootView?.findViewById<QMUIRadiusImageView2?>(R.id.iv_view_query_personnel_details_head)?.run {
            glideCircleCropLoader(context = context, url = value, placeholder = idAvatar, errorImg = idAvatar)
            // The avatar opens in the image viewer only when there is a real url, shown at index 0
            // of a one-item list.
            if (!url.isNullOrEmpty()) {
                setOnClickListener { ImageViewerHelper.showImages(context, listOf(url), 0, false) }
            }
        }
    }
}
