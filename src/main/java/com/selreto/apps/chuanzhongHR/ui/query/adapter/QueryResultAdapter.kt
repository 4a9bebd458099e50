/*
 * Shows every kind of query result in one list and supports load-more paging. init registers one
 * provider per result kind. getItemType returns each bean's own type, and the base adapter binds
 * the row with the provider whose itemViewType equals it. The two update methods look up one
 * provider by its type constant, cast it, and set fields that its later binds read.
 */
package com.selreto.apps.chuanzhongHR.ui.query.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionParameter

/**
 * <pre>
 * description : 查询结果列表适配器
</pre> *
 */
class QueryResultAdapter : BaseProviderMultiAdapter<QueryResultAdapterBean>(), LoadMoreModule {

    /**
     * Each provider registers under its own itemViewType, and a bean whose type has no registered
     * provider has nothing to bind it.
     */
    init {
        //添加提供器
        addItemProvider(QueryPersonnelItemProvider())
        addItemProvider(QuerySalaryItemProvider())
        addItemProvider(QueryRevenueAccountItemProvider())
        addItemProvider(QueryAttendanceItemProvider())
        addItemProvider(QueryMonthlyExamineItemProvider())
        addItemProvider(QueryLeaveManageItemProvider())
        addItemProvider(QueryTalentPoolItemProvider())
    }

    /**
     * The row type comes straight from the bean, so type must be set to one of the
     * QueryConditionParameter constants used by the providers.
     */
    override fun getItemType(data: List<QueryResultAdapterBean>, position: Int): Int = data[position].type

    /**
     * 更新人才储备获取焦点的网格数据文本颜色
     *
     * @param themeColor 主题颜色
     */
    fun updateThemeColor(themeColor: Int) {
        // The cast requires the provider registered under type_talent_pool to be a
        // QueryTalentPoolItemProvider.
        val itemProvider = getItemProvider(QueryConditionParameter.type_talent_pool) as QueryTalentPoolItemProvider
        // Only the provider's field changes; rows already on screen show the new colour the next
        // time they are bound.
        itemProvider.themeColor = themeColor
    }

    /**
     * 更新营收账管查询日期
     *
     * @param startMonth 查询日期开始
     * @param endMonth 查询日期结束
     */
    fun updateQueryMonthDate(startMonth: String?, endMonth: String?) {
        // The same cast rule applies: the type_revenue_account entry must be a
        // QueryRevenueAccountItemProvider.
        val itemProvider = getItemProvider(QueryConditionParameter.type_revenue_account) as QueryRevenueAccountItemProvider
        itemProvider.apply {
            // Null months are stored as empty strings, so the provider never holds null for either
            // bound.
            queryStartMonth = startMonth ?: ""
            queryEndMonth = endMonth ?: ""
        }
    }
}
