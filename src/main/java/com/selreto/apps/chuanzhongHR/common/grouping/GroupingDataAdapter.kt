/*
 * Binds GroupingDataBean rows to a label and description layout through BaseQuickAdapter.convert.
 * An optional ItemCustomizationBean sets the color and size of both texts. A value of -1 in any of
 * its fields selects the default resource color or the 15sp dimension. A row's highlight color on
 * the description wins over any color, but the size still follows the customization. The default
 * colors and size are lazy, so they are read from context only on first bind.
 */
package com.selreto.apps.chuanzhongHR.common.grouping

import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R

/**
 * 简述：通用的标签及内容的信息显示适配类
 */
class GroupingDataAdapter @JvmOverloads constructor(
    private val customizationBean: ItemCustomizationBean? = null
) : BaseQuickAdapter<GroupingDataBean, BaseViewHolder>(R.layout.list_item_grouping_data, null) {

    private val _textColor333333 by lazy { ContextCompat.getColor(context, R.color.color_text_1_default) }
    private val _textColor999999 by lazy { ContextCompat.getColor(context, R.color.color_text_3_default) }
    /**
     * getDimension returns pixels scaled from sp. It is applied with COMPLEX_UNIT_PX, so custom
     * sizes must also be given in pixels.
     */
    private val _textSizeSp15 by lazy { context.resources.getDimension(R.dimen.sp_15) }

    override fun convert(holder: BaseViewHolder, item: GroupingDataBean) {
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_grouping_data_label).let { view ->
            view?.let {
                view.text = item.label ?: ""
                //自定义视图属性、大小
                updateLabelTvUi(view, item)
            }
        }

        holder.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_grouping_data_des).let { view ->
            view?.let {
                view.text = item.des ?: ""
                updateDesTvUi(view, item)
            }
        }
    }

    //设置标签视图的UI属性
    private fun updateLabelTvUi(tv: AppCompatTextView, item: GroupingDataBean) {
        // Without a customization bean the label keeps the layout's own color and size, since
        // nothing here changes them.
        customizationBean?.let {
            val textSizeSp =
                if (it.labelSize == -1f) _textSizeSp15 else it.labelSize  //字体设置 默认15sp
            // The sentinel -1 is the ARGB int 0xFFFFFFFF, so opaque white cannot be chosen as a
            // custom color. It falls back to the default instead.
            val textColor = if (it.labelColor == -1) _textColor333333 else it.labelColor  //颜色 默认：0xff333333
            tv.apply {
                setTextColor(textColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp)
            }
        }
    }

    //重新设置tv的UI属性
    private fun updateDesTvUi(tv: AppCompatTextView, item: GroupingDataBean) {
        //高亮显示时，颜色生效，字体大小依然按照默认的内容设置
        if (item.isDesHighlight && item.desHighlightColor != -1) {
            // If a customization bean exists, the branch below skips its color in this case so
            // this highlight stays. For example, highlight red with desColor blue shows red.
            tv.setTextColor(item.desHighlightColor)
        } else if (customizationBean == null) {
            tv.setTextColor(_textColor999999)
        }

        // Without a customization bean, a row without a highlight gets the layout's color back, as
        // a recycled view may still hold a highlight. Size stays as the layout defines it.
        customizationBean?.let {
            val textSizeSp =
                if (it.desSize == -1f) _textSizeSp15 else it.desSize  //字体设置 默认15sp
            val textColor = if (it.desColor == -1) _textColor999999 else it.desColor  //颜色 默认：0xff999999
            tv.apply {

                // This is the negation of the highlight test above. For example, isDesHighlight
                // true with desHighlightColor -1 still uses desColor or the default color.
                if ((!item.isDesHighlight )|| (item.isDesHighlight && item.desHighlightColor==-1)) {
                    setTextColor(textColor)
                }
                // The size is set even for highlighted rows, so highlighting never changes the
                // text size.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp)
            }
        }
    }

    /**
     * @param labelColor 标签的颜色，当-1时，颜色为默认的 0xff333333
     * @param labelSize  标签的字体大小(单位：px),当 -1时，为默认的15sp
     * @param desColor  内容的颜色，当-1时，颜色为默认的 0xff999999
     * @param desSize   内容的字体大小(单位：px),当 -1时，为默认的15sp
     * */
    data class ItemCustomizationBean(
        val labelColor: Int = -1,
        val labelSize: Float = -1f,
        val desColor: Int = -1,
        val desSize: Float = -1f
    )
}
