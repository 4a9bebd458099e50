/*
 * Builds and fills the header view of a personnel details screen.
 * createQueryPersonnelDetailsHeadView inflates the layout once, caches it in _headRootView and
 * reapplies the theme background on every call. setupDefaultHeadView and updateHeadImageValue only
 * write into that cached view, so they do nothing until the view has been created. C_I equal to
 * "男" selects the boy sex icon and default avatar; any other value, including null, selects the
 * girl ones.
 */
package com.selreto.apps.chuanzhongHR.ui.personnel.help

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.draggable.library.extension.ImageViewerHelper
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.QueryPersonnelBean
import com.selreto.baselib.ext.glideCircleCropLoader

class QueryPersonnelUiHelp(private val context: Context) {

    /**
     * Null until the first create call; later calls reuse the same view instead of inflating
     * again.
     */
    private var _headRootView: View? = null

    /**
     * 创建查询人事 详情头布局
     * @return View
     */
    fun createQueryPersonnelDetailsHeadView(): View {
        if (_headRootView == null) {
            _headRootView = LayoutInflater.from(context).inflate(
                R.layout.view_query_personnel_details_head, null, false
            )
        }

        _headRootView?.run {
            findViewById<View>(R.id.bg_query_personnel_details_top)?.skin {
                background(R.attr.app_skin_theme_color)
            }
        }

        // Cannot be null here, since it was assigned above when it was missing.
        return _headRootView!!
    }

    /**
     * 设置默认头布局
     * @param extras QueryPersonnelBean.ListChildBean?
     */
    fun setupDefaultHeadView(extras: QueryPersonnelBean.ListChildBean?) {
        // Uses the default empty url, so the avatar shows the gender default and no viewer click
        // is set.
        updateHeadImageValue(extras)
        val sexImageId =
            if (extras?.C_I ?: "" == "男") R.mipmap.iv_sex_boy else R.mipmap.iv_sex_girl
        _headRootView?.findViewById<AppCompatTextView>(R.id.tv_view_query_personnel_details_head_name)
            ?.text = extras?.C_C ?: ""
        _headRootView?.findViewById<AppCompatTextView>(R.id.tv_view_query_personnel_details_head_LEVEL2)
            ?.text = extras?.LEVEL2 ?: ""
        _headRootView?.findViewById<AppCompatTextView>(R.id.tv_view_query_personnel_details_head_P1NAME)
            ?.text = extras?.P1NAME ?: ""
        _headRootView?.findViewById<AppCompatImageView>(R.id.iv_view_query_personnel_details_head_sex)
            ?.setImageResource(sexImageId)
    }

    /**
     * 更新头像，地址为空时显示默认头像
     * @param extras QueryPersonnelBean.ListChildBean?
     * @param url String?
     */
    fun updateHeadImageValue(
        extras: QueryPersonnelBean.ListChildBean?,
        url: String? = "",
    ) {
        val defaultImage =
            if (extras?.C_I ?: "" == "男") R.mipmap.iv_default_head_boy else R.mipmap.iv_default_head_girl
        // A null url gives a null target, an empty one gives the default image resource, and any
        // other value is loaded as given.
        val target = url?.let {
            it.ifEmpty {
                defaultImage
            }
        }

        _headRootView?.findViewById<QMUIRadiusImageView2>(R.id.iv_view_query_personnel_details_head)
            ?.let {
                it.glideCircleCropLoader(context = it.context, url = target, placeholder = defaultImage, errorImg = defaultImage)
                // Only a non-empty url opens the full-screen viewer, showing that single image.
                if (!url.isNullOrEmpty()){
                    it.setOnClickListener { _ ->
                        ImageViewerHelper.showImages(it.context, listOf(url), 0, false)
                    }
                }
            }
    }
}
