/*
 * Shows one employee's income ledger as a grouped list with sticky group headers, and opens a
 * bonus details screen from clickable rows. afterLayout sets the toolbar title, attaches the
 * adapter and sticky decoration to the RecyclerView, and only then starts loading. The loader
 * turns the parcelable extras into GroupingDataBean rows through GroupingDataUiHelp and hands them
 * to the adapter. A click maps the row's label to a numeric type and forwards it, the query months
 * from the intent and the extras' ERP value to SalaryBonusDetailsActivity.
 */
package com.selreto.apps.chuanzhongHR.ui.salary

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.gavin.com.library.PowerfulStickyDecoration
import com.gavin.com.library.listener.PowerGroupListener
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataAdapter
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataBean
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataUiHelp
import com.selreto.apps.chuanzhongHR.data.QueryRevenueAccountBean
import com.selreto.baselib.ui.BaseActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.common.utils.RxThreadUtils

class QueryRevenueAccountDetailsActivity : BaseActivity() {
    companion object {
        const val parameter_extras = "parameter_extras"
        const val parameter_query_start_month = "parameter_query_start_month"
        const val parameter_query_end_month = "parameter_query_end_month"
    }

    /**
     * Read once from the intent on first use, and null when the intent carries no such extra. It
     * feeds both the row loader and the ERP value sent on click.
     */
    private val extras: QueryRevenueAccountBean.ListChildBean? by lazy {
        intent.extras?.getParcelable(parameter_extras)
    }

    private val groupingDataUiHelp: GroupingDataUiHelp by lazy {
        GroupingDataUiHelp(this)
    }

    /**
     * Lazy so that the color lookups run only once the activity exists as a Context, and so the
     * decoration listener and click handler share the same adapter instance.
     */
    private val mAdapter: GroupingDataAdapter by lazy {
        val itemCustomizationBean = GroupingDataAdapter.ItemCustomizationBean(
            labelColor = ContextCompat.getColor(this, R.color.color_text_3_default),
            desColor = ContextCompat.getColor(this, R.color.color_text_1_default),
        )
        GroupingDataAdapter(itemCustomizationBean)
    }

    /**
     * The RecyclerView must be set up before setupDefault, so the adapter is already attached when
     * the loaded list arrives.
     */
    override fun afterLayout() {
        setToolbarNavigationTitle(findViewById<ToolbarNavigationView>(R.id.toolbar_query_revenue_account_details), "员工收入台账明细")
        initRecyclerView()
        setupDefault()
    }

    private fun initRecyclerView() {
        //粘性头部
        val decoration = PowerfulStickyDecoration.Builder
            .init(object : PowerGroupListener {
                override fun getGroupName(position: Int): String? {
                    // The decoration can ask for positions outside the current data, such as
                    // before loading finishes. Those get null, while an in-range row with a null
                    // groupTitle gets an empty name instead.
                    if (mAdapter.data.size > position) {
                        return mAdapter.getItem(position)
                            .run { groupTitle } ?: ""
                    }
                    return null
                }

                override fun getGroupView(position: Int): View? {
                    if (mAdapter.data.size > position) {
                        return groupingDataUiHelp.createGroupView(mAdapter.getItem(position))
                    }
                    return null
                }
            })
            .setGroupHeight(resources.getDimension(R.dimen.dp_44).toInt())
            .setGroupBackground(Color.TRANSPARENT)
            .setHeaderCount(mAdapter.headerLayout?.childCount ?: 0)
            .setCacheEnable(true)
            .build()
        findViewById<RecyclerView>(R.id.rv_query_revenue_account_details)?.run {
            layoutManager = LinearLayoutManager(this@QueryRevenueAccountDetailsActivity,
                LinearLayoutManager.VERTICAL,
                false)
            addItemDecoration(decoration)
            adapter = mAdapter
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            clickItemListener(position)
        }
    }

    private fun setupDefault() {
        //添加数据
        val onSubscribe = {
            groupingDataUiHelp.getQueryRevenueAccountDetailsDataList(extras)
        }
        // Replaces the adapter's whole list with the loaded rows.
        val onNext = { list: List<GroupingDataBean> ->
            mAdapter.setList(list)
        }
        // The loader and the setList callback go to RxThreadUtils.toNewThread, and the third
        // callback is empty.
        RxThreadUtils().toNewThread(onSubscribe, onNext) { }
    }

    /**
     * 点击
     */
    private fun clickItemListener(position: Int) {
        mAdapter.getItem(position).apply {
            // Only rows flagged isItemClick open the details screen. Taps on other rows do
            // nothing.
            if (isItemClick) {
                LogUtils.e("点击--$label")
                // The label must match one entry exactly. For example, "单项奖" gives 21, and any
                // unlisted label gives -1, which is still passed on.
                val naturalType = when (label) {
                    "月度绩效奖" -> 11
                    "年终绩效奖" -> 15
                    "安全风险奖" -> 12
                    "预支绩效奖(一)" -> 13
                    "预支绩效奖(二)" -> 14
                    "精准激励" -> 16
                    "单项奖" -> 21
                    "未上市单项奖" -> 22
                    "劳动竞赛奖" -> 23
                    "分公司直拨奖" -> 24
                    "油气矿" -> 31
                    "分公司" -> 32
                    else -> -1
                }
                // Missing month extras become empty strings. ERP is null when no extras bean was
                // supplied.
                SalaryBonusDetailsActivity.start(this@QueryRevenueAccountDetailsActivity,
                    naturalType,
                    intent.extras?.getString(parameter_query_start_month, "") ?: "",
                    intent.extras?.getString(parameter_query_end_month, "") ?: "",
                    extras?.ERP
                )
            }
        }
    }

    /**
     * Supplies the layout that BaseActivity inflates before calling afterLayout.
     */
    override fun afterLayoutRes(): Int = R.layout.activity_query_revenue_account_details
}
