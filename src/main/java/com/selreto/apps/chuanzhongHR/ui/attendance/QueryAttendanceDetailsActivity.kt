/*
 * Shows one attendance record's details as a grouped list with sticky group headers. The record
 * arrives as a Parcelable extra under parameter_extras. afterLayout sets the title and builds the
 * RecyclerView with a PowerfulStickyDecoration whose group names and views come from the adapter's
 * items. setupDefault then builds the rows from the record on a new thread and hands them to the
 * adapter.
 */
package com.selreto.apps.chuanzhongHR.ui.attendance

import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gavin.com.library.PowerfulStickyDecoration
import com.gavin.com.library.listener.PowerGroupListener
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataAdapter
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataBean
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataUiHelp
import com.selreto.apps.chuanzhongHR.data.QueryAttendanceBean
import com.selreto.baselib.ui.BaseActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.common.utils.RxThreadUtils

class QueryAttendanceDetailsActivity : BaseActivity() {

    companion object{
        const val parameter_extras = "parameter_extras"
    }

    /**
     * 定义传递参数
     */
    private val _extras by lazy {
        // Read lazily on first use; it is null when the extra is missing and is passed on
        // unchecked to the list builder.
        intent.extras?.getParcelable<QueryAttendanceBean.ListChildBean>(parameter_extras)
    }

    /**
     * 定义UI辅助对象
     */
    private val _groupingDataUiHelp by lazy { GroupingDataUiHelp(this) }

    /**
     * Only the label and description colours are customized for the grouping adapter.
     */
    private val mAdapter by lazy {
        val itemCustomizationBean = GroupingDataAdapter.ItemCustomizationBean(
            labelColor = ContextCompat.getColor(this, R.color.color_text_3_default),
            desColor = ContextCompat.getColor(this, R.color.color_text_1_default),
        )
        GroupingDataAdapter(itemCustomizationBean)
    }

    override fun afterLayoutRes(): Int = R.layout.activity_query_attendance_details
    override fun afterLayout() {
        // 设置标题
        setToolbarNavigationTitle(
            findViewById<ToolbarNavigationView>(R.id.toolbar_query_attendance_details),
            "考勤数据明细"
        )
        initRecyclerView()
        setupDefault()
    }

    /**
     * 初始化控件
     */
    private fun initRecyclerView(){
        // Groups are 44dp high (converted to pixels and truncated to Int) on a transparent
        // background, and group views are cached. The header count is the adapter header layout's
        // child count, or 0 when there is no header layout.
        val decoration = PowerfulStickyDecoration
            .Builder.init(object : PowerGroupListener{
                // Positions at or beyond the data size get null, for instance while the list is
                // still empty before setList runs. A null groupTitle becomes an empty group name.
                override fun getGroupName(position: Int): String? {
                    return if(mAdapter.data.size > position){
                        val item = mAdapter.getItem(position)
                        item.groupTitle ?: ""
                    }else {
                        null
                    }
                }

                override fun getGroupView(position: Int): View? {
                    return if (mAdapter.data.size > position) _groupingDataUiHelp.createGroupView(
                        mAdapter.getItem(position)
                    )
                    else null
                }
            })
            .setGroupHeight(resources.getDimension(R.dimen.dp_44).toInt())
            .setGroupBackground(Color.TRANSPARENT)
            .setHeaderCount(mAdapter.headerLayout?.childCount?: 0)
            .setCacheEnable(true)
            .build()
        // If the RecyclerView is not found, nothing is attached; the list is vertical and not
        // reversed.
        findViewById<RecyclerView>(R.id.rv_query_attendance_details)?.also {
            it.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            it.addItemDecoration(decoration)
            it.adapter = mAdapter
        }
    }

    private fun setupDefault(){
        // The first lambda builds the rows from _extras on a new thread, the second receives that
        // list and replaces the adapter's data through setList, and the completion callback does
        // nothing.
        RxThreadUtils().toNewThread({
             _groupingDataUiHelp.getQueryAttendanceDetailsDataList(_extras)
        },{
            mAdapter.setList(it)
        }){
            // 结束
        }
    }
}
