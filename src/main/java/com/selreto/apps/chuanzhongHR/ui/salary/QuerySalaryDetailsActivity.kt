/*
 * Shows one month's salary breakdown as a grouped list with sticky group headers, built from the
 * QuerySalaryBean.ListChildBean passed in the intent. afterLayout sets the toolbar title, then
 * wires the RecyclerView, adapter, header decoration and click listener, and only then loads the
 * data, so everything is attached before setList fills the adapter. The rows come from
 * GroupingDataUiHelp and reach the adapter through RxThreadUtils.toNewThread. Tapping a row
 * flagged isItemClick maps its label to a numeric type and opens SalaryBonusDetailsActivity with
 * that type plus the month and ERP from the intent bean.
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
import com.selreto.apps.chuanzhongHR.data.QuerySalaryBean
import com.selreto.baselib.ui.BaseActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.common.utils.RxThreadUtils

class QuerySalaryDetailsActivity : BaseActivity() {

    companion object {

        /**
         * Bundle key under which callers must put the ListChildBean parcelable; extras reads it
         * back with the same key.
         */
        const val parameter_extras = "parameter_extras"
    }

    /**
     * Intent 传值
     */
    private val extras by lazy {
        // Read once on first use; null when the intent has no extras or nothing is stored under
        // parameter_extras, and every later use goes through a safe call.
        intent.extras?.getParcelable<QuerySalaryBean.ListChildBean>(parameter_extras)
    }

    private val groupingDataUiHelp by lazy {
        GroupingDataUiHelp(this@QuerySalaryDetailsActivity)
    }

    /**
     * Both colours are resolved once, on first use of the adapter: labels take the text_3 colour
     * and descriptions the text_1 colour.
     */
    private val mAdapter by lazy {
        val itemCustomizationBean: GroupingDataAdapter.ItemCustomizationBean =
            GroupingDataAdapter.ItemCustomizationBean(
                labelColor = ContextCompat.getColor(this@QuerySalaryDetailsActivity, R.color.color_text_3_default),
                desColor = ContextCompat.getColor(this@QuerySalaryDetailsActivity, R.color.color_text_1_default)
            )

        GroupingDataAdapter(itemCustomizationBean)
    }

    override fun afterLayoutRes(): Int {
        return R.layout.activity_query_salary_details
    }

    override fun afterLayout() {
        setToolbarNavigationTitle(findViewById<ToolbarNavigationView>(R.id.toolbar_query_salary_details),"工资明细")

        initRecyclerView()

        // Runs after initRecyclerView so the adapter is already attached to the list when the data
        // is set.
        setupDefault()
    }

    private fun initRecyclerView() {
        /**
         * 吸顶装饰器
         */
        val headerDecoration = PowerfulStickyDecoration.Builder
            .init(object : PowerGroupListener {
                // Group key for the sticky header at this position; rows without a groupTitle
                // share the empty key, and positions past the data return null so no header is
                // drawn there.
                override fun getGroupName(position: Int): String? {
                    // No header view is added on this screen, so setHeaderCount below receives 0
                    // and positions match data indices.
                    return if (mAdapter.data.size > position) {
                        val bean = mAdapter.getItem(position)
                        bean.groupTitle ?: ""
                    } else null
                }

                override fun getGroupView(position: Int): View? {
                    return if (mAdapter.data.size > position) {
                        // The pinned header is built from the bean at this position, and the
                        // decoration may reuse it because caching is enabled below.
                        groupingDataUiHelp.createGroupView(mAdapter.getItem(position))
                    } else null
                }
            })
            .setGroupHeight(resources.getDimension(R.dimen.dp_44).toInt())
            .setGroupBackground(Color.TRANSPARENT)
            .setHeaderCount(mAdapter.headerLayout?.childCount ?: 0)
            .setCacheEnable(true)
            .build()

        //LinearLayoutManager
        val linearLayoutManager = LinearLayoutManager(this@QuerySalaryDetailsActivity, RecyclerView.VERTICAL, false)

        findViewById<RecyclerView>(R.id.rv_query_salary_details)?.run {
            layoutManager = linearLayoutManager
            addItemDecoration(headerDecoration)
            adapter = mAdapter
        }

        // The position is used directly as a data index, which holds because the adapter has no
        // header views.
        mAdapter.setOnItemClickListener { _, _, position: Int ->
            clickItemListener(position)
        }
    }

    /**
     * 默认数据
     */
    private fun setupDefault() {
        // The first lambda builds the grouped rows from the intent bean, the second passes the
        // finished list to setList, and completion does nothing.
        RxThreadUtils().toNewThread<List<GroupingDataBean>>(
            {
                groupingDataUiHelp.getQuerySalaryDetailsDataList(extras)
            }, {
                mAdapter.setList(it)
            }, completeListener = {}
        )
    }


    /**
     * item 点击事件
     */
    private fun clickItemListener(position: Int) {
        val item = mAdapter.getItem(position)
        // Rows not flagged isItemClick ignore taps.
        if (item.isItemClick) {

            LogUtils.e("点击--${item.label}")

            // Only an exact label match picks a type: "单项奖" gives 21 and "油气矿" gives 31, while
            // "奖金" and any unlisted label both give -1.
            val naturalType = when (item.label) {
                "奖金" -> -1
                "月度绩效奖" -> 11
                "安全风险奖" -> 12
                "预支绩效奖(一)" -> 13
                "预支绩效奖(二)" -> 14
                "年终绩效奖" -> 15
                "精准激励" -> 16
                "单项奖" -> 21
                "未上市单项奖" -> 22
                "劳动竞赛奖" -> 23
                "分公司直拨奖" -> 24
                "油气矿" -> 31
                "分公司" -> 32
                else -> -1
            }

            // When extras is null, null month and ERP values are passed; the same MONTH value
            // fills both month arguments.
            SalaryBonusDetailsActivity.start(this@QuerySalaryDetailsActivity,naturalType, extras?.MONTH,extras?.MONTH,extras?.ERP)
        }
    }
}
