/*
 * Shows the detail rows of one monthly examination entry as a vertical list. The entry comes in as
 * a parcelable intent extra under parameter_extras. After the layout from afterLayoutRes is set,
 * afterLayout sets the toolbar title, attaches mAdapter to the RecyclerView, then calls
 * setupDefault. That method has the helper turn the entry into a list and hands the list to the
 * adapter.
 */
package com.selreto.apps.chuanzhongHR.ui.examine

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataAdapter
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataUiHelp
import com.selreto.apps.chuanzhongHR.data.QueryMonthlyExamineBean
import com.selreto.baselib.ui.BaseActivity
import com.selreto.common.utils.RxThreadUtils

/**
 * 月考核明细
 */
class QueryMonthlyExamineDetailsActivity : BaseActivity() {
    companion object {
        const val parameter_extras = "parameter_extras"
    }

    /**
     * Read once, on first use; it is null when the extra is absent, and it is passed on without a
     * check.
     */
    private val _extras by lazy {
        intent.extras?.getParcelable<QueryMonthlyExamineBean.ListChildBean>(parameter_extras)
    }
    private val _groupingDataUiHelp by lazy {
        GroupingDataUiHelp(this)
    }
    private val mAdapter by lazy {
        // Text sizes keep their defaults; only the colors are set
        GroupingDataAdapter(
            GroupingDataAdapter.ItemCustomizationBean(
                labelColor = ContextCompat.getColor(this, R.color.color_text_3_default),
                desColor = ContextCompat.getColor(this, R.color.color_text_1_default)
            )
        )
    }

    override fun afterLayout() {
        setToolbarNavigationTitle(
            findViewById(R.id.toolbar_query_attendance_details),
            "考核数据明细"
        )
        initRecyclerView()
        setupDefault()
    }

    private fun initRecyclerView() {
        LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false).also { layoutManager ->
            findViewById<RecyclerView?>(R.id.rv_query_attendance_details)?.also {
                with(it) {
                    this.layoutManager = layoutManager
                    adapter = mAdapter
                }
            }
        }
    }

    private fun setupDefault() {
        RxThreadUtils().toNewThread({
            _groupingDataUiHelp.getQueryMonthlyExamineDetailsDataList(_extras)
        }, {
            // it is the list the helper built in the first block.
            mAdapter.setList(it)
        }) {

        }
    }

    override fun afterLayoutRes(): Int {
        return R.layout.activity_query_attendance_details
    }
}
