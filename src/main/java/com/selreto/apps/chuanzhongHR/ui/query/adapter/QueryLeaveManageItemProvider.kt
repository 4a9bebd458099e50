/*
 * Binds one leave-management query result row and opens its details screen when the row is tapped.
 * convert reads the row's leaveManage object and fills the labelled text fields, using an empty
 * string for each null value. It also picks a status icon from N_F and passes the two date strings
 * to setDateTextValue, which colours only the "至" separator. dateTextColor is resolved from the
 * provider's context the first time a row is bound. onClick skips taps that FastClickUtil flags
 * for the details activity. Otherwise it routes with the record's N_A, or -1 when there is no
 * record.
 */
package com.selreto.apps.chuanzhongHR.ui.query.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.leaveManage.LeaveManageDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionParameter
import com.selreto.baselib.utils.FastClickUtil

/**
 * <pre>
 * description : 请假管理列表项目提供者
</pre> *
 */
internal class QueryLeaveManageItemProvider : BaseItemProvider<QueryResultAdapterBean>() {

    /**
     * The adapter chooses this provider when a row's type equals this value, so it must match the
     * type set on leave-management beans.
     */
    override val itemViewType: Int = QueryConditionParameter.type_leave_manage

    /**
     * The layout must contain the view ids used in convert; setText addresses them directly, while
     * the views read through getViewOrNull may be absent.
     */
    override val layoutId: Int = R.layout.list_item_query_result_type_leave_manage

    /**
     * 开始时间与结束时间文本颜色
     */
    private val dateTextColor: Int by lazy { ContextCompat.getColor(context, R.color.color_5D8CE7) }

    /**
     * The status icon is chosen from N_F: 2 shows passed, 1 shows under review, 4 shows destroyed,
     * and any other value, null included, shows refused.
     */
    override fun convert(helper: BaseViewHolder, item: QueryResultAdapterBean) {
        // When leaveManage is null the whole block is skipped, so a recycled view keeps the text
        // and icon of the row it showed before.
        item.leaveManage?.run {
            // Each label is kept even when its value is null, so a null C_J shows as "姓名：" with
            // nothing after it.
            helper.setText(R.id.tv_list_item_query_result_type_leave_manage_name, "姓名：${C_J ?: ""}")
                .setText(R.id.tv_list_item_query_result_type_leave_manage_erp, "ERP号：${ERP ?: ""}")
                .setText(R.id.tv_list_item_query_result_type_leave_manage_C_K, "单位：${C_K ?: ""}")
                .setText(R.id.tv_list_item_query_result_type_leave_manage_N_D, "天数：${N_D ?: ""}")
                .setText(R.id.tv_list_item_query_result_type_leave_manage_C_B, "去向：${C_B ?: ""}")
                .setText(R.id.tv_list_item_query_result_type_leave_manage_C_A, "请假事由：${C_A ?: ""}")
                .setText(R.id.tv_list_item_query_result_type_leave_manage_tip, "点击查看请假明细")
            // When the layout has no such view, the brackets, the visibility change and the text
            // are all skipped.
            helper.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_query_result_type_leave_manage_C_L)
                ?.apply {
                    // A null C_L still yields "()" here, but the next line hides the view in that
                    // case.
                    val value = "(${C_L ?: ""})"
                    // INVISIBLE keeps the view's space in the layout, so rows with and without C_L
                    // line up the same way; an empty string is hidden just like null.
                    visibility = if (C_L.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                    text = value
                }
            //审核图标
            helper.getViewOrNull<AppCompatImageView>(R.id.iv_list_item_query_result_type_leave_manage_LSTATE)
                ?.setImageResource(
                    when (N_F) {
                        //审批通过
                        2 -> R.mipmap.iv_leave_manage_audit_passed
                        //审批中
                        1 -> R.mipmap.iv_leave_manage_audit_under_review
                        //销毁
                        4 -> R.mipmap.iv_leave_manage_audit_destroy
                        //审批拒绝
                        else -> R.mipmap.iv_leave_manage_audit_refuse
                    }
                )
            //请假时间
            setDateTextValue(
                helper.getViewOrNull<AppCompatTextView>(R.id.tv_list_item_query_result_type_leave_manage_date),
                U_D_A,
                U_D_B
            )
        }
    }

    /**
     * 设置时间值
     *
     * @param textView 时间文本控件
     * @param startDate 开始时间
     * @param endDate 结束时间
     */
    private fun setDateTextValue(textView: AppCompatTextView?, startDate: String?, endDate: String?) {
        // Without a target view there is nothing to build, so the span work is skipped.
        textView ?: return
        val text = SpannableStringBuilder()
        text.append("请假时间：").append(startDate ?: "").append("    ")
        // start is the index just after the start date and its four spaces; with startDate null it
        // is 5 + 4 = 9, so the colour covers index 9 to 10.
        val start = text.length
        val spanText = "至"
        text.append(spanText)
        text.append("    ").append(endDate ?: "")
        // With EXCLUSIVE_EXCLUSIVE the span does not grow over text placed at its edges, so only
        // "至" takes dateTextColor.
        text.setSpan(
            //开始时间与结束时间文本颜色
            ForegroundColorSpan(dateTextColor),
            start, start + spanText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The finished builder is turned into an immutable SpannedString before it is handed to
        // the view.
        textView.text = SpannedString.valueOf(text)
    }

    /**
     * The base handler runs first, then the fast-click guard, and navigation happens only when
     * both let the tap through.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: QueryResultAdapterBean, position: Int) {
        super.onClick(helper, view, data, position)
        //如果是快速点击
        if (FastClickUtil.isFastClickActivity(LeaveManageDetailsActivity::class.java.name)) return
        // The route path must match the one registered for the details screen, which reads the
        // record id from "parameter_extras_N_A"; -1 is sent when leaveManage is null.
        ARouter.getInstance()
            .build("/oil/activity/queryLeaveManageDetails")
            .withInt("parameter_extras_N_A", data.leaveManage?.N_A ?: -1)
            .navigation(context)
    }
}
