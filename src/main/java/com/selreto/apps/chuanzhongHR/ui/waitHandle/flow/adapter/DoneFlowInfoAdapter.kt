/*
 * Renders one flow's approval steps as a vertical timeline. A step counts as finished when its end
 * date is non-empty. Finished steps get a blue ring with a check mark, and pending steps get a red
 * ring with their 1-based position. Colours and ring drawables are built lazily from the adapter's
 * context on first bind. Each ring drawable is then shared by every row in the same state. Each
 * step's node, unit, person, end date and approval text are shown under fixed labels.
 */
package com.selreto.apps.chuanzhongHR.ui.waitHandle.flow.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.DoneFlowInfoBean
import com.selreto.baselib.drawable.CodeColorStateList
import com.selreto.baselib.drawable.CodeGradientDrawable
import com.selreto.baselib.drawable.Corner
import com.selreto.baselib.drawable.Stroke

class DoneFlowInfoAdapter : BaseQuickAdapter<DoneFlowInfoBean, BaseViewHolder>(R.layout.list_item_done_flow_info){

    /**
     * Resolved on first use during binding and then cached, so later rows reuse the same int.
     */
    private val _alreadyColor: Int by lazy { ContextCompat.getColor(context, R.color.color_theme_blue) } // 完成时颜色
    private val _underwayColor: Int by lazy { ContextCompat.getColor(context, R.color.color_theme_red) } // 进行时颜色
    private val _statusTextColor: Int by lazy { ContextCompat.getColor(context, R.color.color_text_1_default) }
    // 已完成时背景
    private val _alreadyBgDrawable: CodeGradientDrawable by lazy {
        CodeGradientDrawable.Builder(context).corner(Corner.Builder(context).radius(25f)).stroke(
            Stroke.Builder(context).setStroke(0.5f, color = CodeColorStateList.valueOf(color = _alreadyColor))
        ).build()
    }
    // 未完成时背景
    private val _underwayBgDrawable: CodeGradientDrawable by lazy {
        CodeGradientDrawable.Builder(context).corner(Corner.Builder(context).radius(25f)).stroke(
            Stroke.Builder(context).setStroke(0.5f, color = CodeColorStateList.valueOf(color = _underwayColor))
        ).build()
    }

    override fun convert(holder: BaseViewHolder, item: DoneFlowInfoBean) {
        // The end date decides the state: null or "" means pending, and any other text means
        // finished.
        val done = !item.ENDDATE.isNullOrEmpty()
        val nodeName = "节点名称：" + item.NODENAME
        val handleUnit = "办理单位：" + item.DEPNAME
        val handlePersonnel = "办理人员：" + item.USERNAME
        // A missing end date or approval text leaves an empty value after the label instead of
        // printing null.
        val handleDate = "办理时间：" + (item.ENDDATE ?: "")
        val content = "审批内容：" + (item.APPROVALCONTENT ?: "")
        // 圆点 背景
        holder.getViewOrNull<View>(R.id.root_list_item_done_flow_info_round)?.background = if (done) {
            _alreadyBgDrawable
        } else {
            _underwayBgDrawable
        }
        // 圆点 标记内容
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_done_flow_info_round_position)?.apply {
            // For example, a pending step in the third row shows "3", while a finished step in any
            // row shows the check mark.
            text = if (done) "√" else (holder.layoutPosition + 1).toString()
            setTextColor(if (done) _alreadyColor else _underwayColor)
        }
        // 审批状态 text+颜色
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_done_flow_info_status)?.apply {
            text = "[" + item.SENDDATE + "]" + item.STATE
            // Finished steps use the neutral text colour, and pending ones reuse the red ring
            // colour so the status stands out.
            setTextColor(if (done) _statusTextColor else _underwayColor)
        }
        // The connector line is hidden only on the final row, so with 4 steps the row at position
        // 3 has no line below it.
        holder.setVisible(R.id.line_list_item_done_flow_info_left, holder.layoutPosition != data.size - 1)// 左边线条可见性
            .setText(R.id.tv_list_item_done_flow_info_node, nodeName) // 节点名称 内容
            .setText(R.id.tv_list_item_done_flow_info_handle_unit, handleUnit) // 办理单位 内容
            .setText(R.id.tv_list_item_done_flow_info_handle_personnel, handlePersonnel) // 办理人员 内容
            .setText(R.id.tv_list_item_done_flow_info_handle_date, handleDate) // 办理时间 内容
            .setText(R.id.tv_list_item_done_flow_info_examine_and_approve_content, content) // 审批内容 内容
    }

}
