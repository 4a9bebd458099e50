/*
 * A grid adapter for photo and file items. When maxCount is set, it keeps an add cell at the end:
 * an item whose empty path marks it as a placeholder. setList, addData and removeAt all keep that
 * cell in place, so callers never add or remove it themselves. A tap on the placeholder calls the
 * insert callback. A tap on any other item calls the preview callback with only the real items.
 * The delete button goes through the child click listener into removeAt.
 */
package com.selreto.common.adapter

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.elbelix.resources.SkinManagerUtil
import com.selreto.baselib.ext.glideLoader
import com.selreto.common.R

/**
 * maxCount -1 turns off both the limit and the placeholder. itemHeight -1 keeps the height from
 * the layout. isShowPhotoDelete false hides every delete button.
 */
class GridItemPhotoAdapter(
    private val maxCount: Int = -1,
    var itemHeight: Int = -1,
    var radius: Int = -1,
    private var isShowPhotoDelete: Boolean = true,
) : BaseQuickAdapter<GridItemPhotoBean, BaseViewHolder>(R.layout.grid_item_photo) {

    var onClickInsertListener: (() -> Unit)? = null
    var onClickPreviewListener: ((list: MutableList<GridItemPhotoBean>, position: Int) -> Unit)? = null

    init {
        if (maxCount != -1) {
            // With a limit set, the grid starts with only the placeholder.
            setList(listOf(GridItemPhotoBean("")))
        }

        setOnItemClickListener { _, _, position ->
            var clickPosition = position
            val clickItem = getItem(position)
            if (clickItem.path.isEmpty()) {
                onClickInsertListener?.invoke()
            } else {
                // The preview list holds only real items. clickPosition becomes the index in data
                // of the last item with the clicked path. While the placeholder stays last, this
                // index matches the item's place in the filtered list.
                val list = mutableListOf<GridItemPhotoBean>()
                data.forEachIndexed { index, bean ->
                    if (bean.path.isNotEmpty()) list.add(bean)

                    if (bean.path == clickItem.path) {
                        clickPosition = index
                    }
                }
                onClickPreviewListener?.invoke(list, clickPosition)
            }
        }

        // Deleting goes through removeAt, so the placeholder is restored after each removal.
        setOnItemChildClickListener { _, _, position ->
            removeAt(position)
        }
    }

    override fun setList(list: Collection<GridItemPhotoBean>?) {
        // The list replaces what is shown. Below maxCount the placeholder is put back at the end,
        // as removeAt does, unless the list ends with it. A null list counts as empty.
        super.setList(list)
        if (maxCount != -1 && maxCount != data.size && data.lastOrNull()?.path?.isNotEmpty() != false) {
            addData(data.size, GridItemPhotoBean(""))
        }
    }

    override fun addData(data: GridItemPhotoBean) {
        if (maxCount != -1) {
            // With maxCount 3: [a, +] has size 2, so b goes in at index 1, giving [a, b, +]. Then
            // [a, b, +] is full, so c replaces the placeholder, giving [a, b, c].
            if (maxCount == this.data.size) {
                setData(this.data.size - 1, data)
            } else {
                super.addData(this.data.size - 1, data)
            }
        } else {
            super.addData(data)
        }
    }

    override fun removeAt(position: Int) {
        super.removeAt(position)

        // 列表为空或最后一项不是添加占位时, 补回添加占位
        if (maxCount != -1 && maxCount != data.size && data.lastOrNull()?.path?.isNotEmpty() != false) {
            // This calls the two-argument addData, which is not overridden, so the placeholder is
            // appended as is. Removing b from [a, b, c] with maxCount 3 leaves [a, c], which
            // becomes [a, c, +].
            addData(data.size, GridItemPhotoBean(""))
        }
    }

    override fun convert(holder: BaseViewHolder, item: GridItemPhotoBean) {
        if (itemHeight != -1) {
            // The height is written straight into the reused view's layout params.
            holder.itemView.layoutParams.height = itemHeight
        }

        val path = item.path
        val isPhoto = item.isPhoto()
        // A non-image file with a path shows the file icon tinted in the skin theme color. The
        // placeholder shows the add icon without a tint.
        val isTint = !isPhoto && path.isNotEmpty()
        val loadImageUrl = when {
            isPhoto -> path
            isTint -> R.mipmap.img_common_file_preview
            else -> R.mipmap.iv_add_default_photo
        }

        holder.getViewOrNull<QMUIRadiusImageView2>(R.id.iv_grid_item_photo)?.also {
            it.glideLoader(view = holder.itemView, url = loadImageUrl, isCenterCrop = true)
            val themeColor = if (isTint) ColorStateList.valueOf(
                ContextCompat.getColor(it.context, SkinManagerUtil.getInstance().getSkinThemeColor())
            ) else null
            // Setting the tint to null clears a tint left over from an earlier item, because views
            // are reused.
            it.imageTintList = themeColor
        }

        holder.getViewOrNull<View>(R.id.btn_grid_item_photo_delete)?.also {
            // INVISIBLE instead of GONE keeps the button's space in the layout.
            it.visibility = if (isShowPhotoDelete && item.path.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            it.setOnClickListener {
                // layoutPosition is read when the click happens, so the removal targets the item's
                // current position even after earlier removals have shifted the list.
                setOnItemChildClick(it, holder.layoutPosition)
            }
        }
    }
}
