/*
 * Binds the leave-information row of the leave details list: leave type, reason, destination,
 * start and end dates, number of days and attachments, all read from the bean's
 * leaveManageDetails. convert fills labels and values, passing both dates through getDateString.
 * It hands the attachment part to setEnclosureValues, whose file list opens a tapped file's
 * preview URL through clickPreviewListener. A null leaveManageDetails yields empty values
 * throughout.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.leaveManage.help.LeaveManageDetailsAdapterHelp
import com.selreto.apps.chuanzhongHR.ui.message.adapter.MessageFileAdapter
import com.selreto.baselib.utils.FastClickUtil
import com.selreto.common.view.AbelEditText

internal class LeaveInfoItemProvider:BaseItemProvider<LeaveManageDetailsAdapterHelp.Bean>() {
    /**
     * One pattern serves both parsing and formatting in getDateString.
     */
    private val dateFormat by lazy { "yyyy-MM-dd" }
    override val itemViewType: Int
        get() = LeaveManageDetailsAdapterHelp.item_type_leave_info
    override val layoutId: Int
        get() = R.layout.list_item_leave_manage_details_type_leave_info

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: LeaveManageDetailsAdapterHelp.Bean) {
        val d = item.leaveManageDetails
        // A null D_A or D_B shows as an empty string.
        val startDate = getDateString(d?.D_A)
        val endDate = getDateString(d?.D_B)
        helper
            .setText(R.id.tv_list_item_leave_manage_details_type_leave_info_LTYPE_label, "请假类别")
            .setText(R.id.tv_list_item_leave_manage_details_type_leave_info_LTYPE_value, d?.LTYPE?:"")

            .setText(R.id.tv_list_item_leave_manage_details_type_leave_info_C_A_label, "请假事由")
            .setText(R.id.tv_list_item_leave_manage_details_type_leave_info_C_A_value, d?.C_A?:"")

            .setText(R.id.tv_list_item_leave_manage_details_type_leave_info_C_A_label, "请假事由")
            .setText(R.id.tv_list_item_leave_manage_details_type_leave_info_C_B_label, "去向")
            .setText(R.id.tv_list_item_leave_manage_details_type_leave_info_D_A_label, "开始时间")
            .setText(R.id.tv_list_item_leave_manage_details_type_leave_info_D_A_value, startDate)
            .setText(R.id.tv_list_item_leave_manage_details_type_leave_info_D_B_label, "结束时间")
            .setText(R.id.tv_list_item_leave_manage_details_type_leave_info_D_B_value, endDate)
            .setText(R.id.tv_list_item_leave_manage_details_type_leave_info_N_D_label, "请假天数")
            .setText(R.id.tv_list_item_leave_manage_details_type_leave_info_N_D_value, d?.N_D?.let { "${it}天" } ?: "")

        // The reason and destination values are AbelEditText views. Each gets its text,
        // setEditor(false) and the not-input background, and a missing field shows empty.
        helper.getViewOrNull<AbelEditText>(R.id.tv_list_item_leave_manage_details_type_leave_info_C_A_value)?.let {
            it.setText(d?.C_A?:"")
            it.setEditor(false)
            it.setBackgroundResource(R.drawable.bg_leave_manage_not_input)
        }

        helper.getViewOrNull<AbelEditText>(R.id.tv_list_item_leave_manage_details_type_leave_info_C_B_value)?.let {
            it.setText(d?.C_B?:"")
            it.setEditor(false)
            it.setBackgroundResource(R.drawable.bg_leave_manage_not_input)
        }

        setEnclosureValues(helper,item)
    }

    /**附件*/
    private fun setEnclosureValues(helper: BaseViewHolder, item: LeaveManageDetailsAdapterHelp.Bean) {
        // A null or empty C_O hides the whole attachment block, but the file list below is still
        // bound from item.fileList either way.
        val attachmentString = item.leaveManageDetails?.C_O?:""
        val isGone = attachmentString.isEmpty()
        helper.setGone(R.id.root_list_item_leave_manage_details_type_leave_info_enclosure,isGone)
            .setText(R.id.tv_list_item_leave_manage_details_type_leave_info_enclosure_label, "附件")


        // A new MessageFileAdapter is built on every bind and attached to this holder's recycler
        // view, with nested scrolling turned off.
        val adapter = MessageFileAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            clickPreviewListener(adapter.getItem(position).previewurl)
        }
        helper.getViewOrNull<RecyclerView>(R.id.rv_list_item_leave_manage_details_type_leave_info_enclosure)?.let{rv->
            rv.adapter = adapter
            rv.isNestedScrollingEnabled = false
        }
        adapter.setList(item.fileList)
    }

    private fun clickPreviewListener(fileUrl: String?) {

        // Taps that FastClickUtil reports as too quick are dropped, so rapid repeated taps do not
        // open several viewers.
        if(FastClickUtil.isFastClick()){
            return
        }
        val uri = Uri.parse(fileUrl)
        // Opens the preview URL with ACTION_VIEW through the provider's context, leaving the
        // choice of app to the system.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun getDateString(date: String?):String {
        if(date == null){
            return ""
        }
        // Parses and re-formats with the same yyyy-MM-dd pattern, so the text shown keeps only the
        // day part of the stored value.
        val millis = TimeUtils.string2Millis(date, dateFormat)
        return TimeUtils.millis2String(millis, dateFormat)
    }
}
