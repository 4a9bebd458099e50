/*
 * Wires a Banner to show a list of images. bindingBanner attaches a BannerCommonAdapter with an
 * optional corner radius and a one-minute loop time. updateBannerData then sets the start
 * position, passes the items and starts the loop. The adapter inflates the same cell layout for
 * every page, and its holder loads either a resource id or a file path into that cell with rounded
 * corners.
 */
package com.selreto.apps.chuanzhongHR.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.selreto.apps.chuanzhongHR.R
import com.selreto.baselib.ext.glideRoundLoader
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class BannerHelp {
    /**
     * An imageRes of -1 means no resource, and then filePath is used.
     */
    data class BannerBean(
        val filePath:String? = "",
        val imageRes:Int = -1
    )

    /**
     * The default radius of -1 is turned into 0 by the holder, which gives square corners.
     * setLoopTime takes milliseconds, so 60000 switches pages once a minute.
     */
    fun bindingBanner(bannerView: Banner<BannerBean, BannerCommonAdapter>?, radius:Int = -1) {
        bannerView?.apply {
            this.setLoopTime(60000)
            this.setAdapter(BannerCommonAdapter(this.context,radius))
        }
    }

    fun updateBannerData(bannerView: Banner<BannerBean, BannerCommonAdapter>?,list:List<BannerBean>) {

        // The start position is set before setDatas so that it applies to the new list.
        bannerView?.setStartPosition(1) // 设置起始位置
        bannerView?.setDatas(list) // 设置数据
        bannerView?.start()
    }

    class BannerCommonAdapter(private val context: Context?,private var radius:Int = -1)
        : BannerAdapter<BannerBean, RecyclerView.ViewHolder>(emptyList()) {

        override fun onCreateHolder(
            parent: ViewGroup?,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // With no parent, the cell is inflated from the adapter's own context without being
            // attached. Otherwise BannerUtils builds it from the parent. Both paths give the same
            // holder type with the same radius.
            return if(parent == null) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.banner_item_cell, parent, false)
                BannerViewHolder(inflate,radius)
            } else {
                val inflate = BannerUtils.getView(
                    parent,
                    R.layout.banner_item_cell
                )
                BannerViewHolder(inflate,radius)
            }
        }

        private class BannerViewHolder(view: View,private val radius: Int) : RecyclerView.ViewHolder(view) {

            fun setValue(bean:BannerBean?) {
                val imageView = itemView.findViewById<AppCompatImageView>(R.id.iv_banner_item_cell)
                if (bean != null) {
                    // 有资源id时优先加载资源，否则加载文件路径
                    val imgRes: Any = if (bean.imageRes != -1) bean.imageRes else bean.filePath ?: ""
                    imageView.glideRoundLoader(
                        view = itemView,
                        isCenterCrop = true,
                        url = imgRes,
                        radius = if(radius < 0)  0 else radius
                    )
                }
            }

        }

        override fun onBindView(
            holder: RecyclerView.ViewHolder?,
            data: BannerBean?,
            position: Int,
            size: Int
        ) {
            // Only BannerViewHolder instances are filled; any other holder is left as it is. A
            // null data item leaves the image unchanged.
            if(holder is BannerViewHolder) {
                holder.setValue(data)
            }
        }

    }
}
