/*
 * Shows the paged results of one of several HR query kinds, chosen by the parameter type in the
 * launching intent's extras. Control enters from onStart, pull-to-refresh or load-more and reaches
 * httpQuery. httpQuery builds a presenter call from the matching query bean for that type. The
 * presenter answers through an on...Success callback, which wraps each record in a
 * QueryResultAdapterBean and either replaces the adapter list (page 1) or appends to it. _page,
 * _total and isRefresh are shared state: _page picks replace or append, _total caps load-more, and
 * isRefresh picks the loading style until hideLoading resets it. For leave-management results, a
 * long press deletes a row through the presenter, and the success callback removes the matching
 * rows locally.
 */
package com.selreto.apps.chuanzhongHR.ui.query

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Space
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.CloneUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.elbelix.resources.SkinManagerUtil
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.apps.chuanzhongHR.data.QueryAttendanceBean
import com.selreto.apps.chuanzhongHR.data.QueryLeaveManageBean
import com.selreto.apps.chuanzhongHR.data.QueryMonthlyExamineBean
import com.selreto.apps.chuanzhongHR.data.QueryPersonnelBean
import com.selreto.apps.chuanzhongHR.data.QueryRevenueAccountBean
import com.selreto.apps.chuanzhongHR.data.QuerySalaryBean
import com.selreto.apps.chuanzhongHR.data.QueryTalentPoolBean
import com.selreto.apps.chuanzhongHR.ui.examine.dialog.InsertMonthlyExamineDialog
import com.selreto.apps.chuanzhongHR.ui.query.adapter.QueryResultAdapter
import com.selreto.apps.chuanzhongHR.ui.query.adapter.QueryResultAdapterBean
import com.selreto.apps.chuanzhongHR.ui.query.extras.QueryResultExtras
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionParameter
import com.selreto.apps.chuanzhongHR.ui.query.mvp.QueryResultContract
import com.selreto.apps.chuanzhongHR.ui.query.mvp.QueryResultPresenter
import com.selreto.baselib.config.AppConfig
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.common.setupDefaultColors
import com.selreto.common.utils.RxThreadUtils

/**
 * Serves both as the MVP view given to QueryResultPresenter and as the host of the result list;
 * getPage answers the contract's page accessor from _page.
 */
class QueryResultActivity : BaseMvpActivity<QueryResultContract.View, QueryResultPresenter>(), QueryResultContract.View {

    /**
     * Read once from the intent under parameter_extras; null when the activity was started without
     * it, and createLater then finishes the activity.
     */
    private val _extras: QueryResultExtras? by lazy {
        intent.extras?.getParcelable(parameter_extras)
    }

    /**
     * Falls back to -1 when extras are absent; every type check in the class compares against this
     * value.
     */
    private val mParameterType: Int by lazy {
        if (_extras == null) -1 else _extras!!.parameterType
    }

    /**
     * _page is reset to 1 by httpRefresh and raised by load-more. _total stays -1 until the first
     * response, so an early load-more sees 0 >= -1 and ends at once.
     */
    private var _page = 1
    private var _total = -1

    /**
     * Lets onStart fetch only on the first start for non-leave types, so returning to this screen
     * keeps the loaded list.
     */
    private var isFirstEntry = true

    override fun getPage(): Int = _page

    /*
    * 加载时的提示方式
    * true: 第一页时使用下拉刷新指示器
    * false: 使用默认的加载框
    * */
    private var isRefresh = true

    override fun createPresenter(): QueryResultPresenter = QueryResultPresenter()

    override fun afterLayoutRes(): Int = R.layout.activity_query_result

    /**
     * Stops before any view setup when extras are missing. Otherwise it prepares the toolbar,
     * refresh layout, list and type-specific header, and leaves the first fetch to onStart.
     */
    override fun createLater() {
        if (_extras == null) {
            LogUtils.e("parameter_extras <class QueryResultExtras > is null")
            finish()
            return
        }

        setToolbarNavigationTitle(findViewById<ToolbarNavigationView>(R.id.toolbar_query_result), "查询结果")
        initSwipeRefreshLayout()
        initRecyclerView()
        setupDefault()
    }

    /**
     * Leave-management results refresh on every start, so changes made on other screens show on
     * return; other types fetch only once.
     */
    override fun onStart() {
        super.onStart()
        if (mParameterType == QueryConditionParameter.type_leave_manage) {
            httpRefresh()
        } else {
            if (isFirstEntry) {
                httpRefresh()
            }
            isFirstEntry = false
        }
    }

    /**
     * Collects the rows for the deleted ids in subscribeListener on a new thread, then removes
     * them in nextListener; ids with no matching row (-1) or an out-of-range position are skipped.
     */
    override fun onDeleteItemSuccess(values: List<String>) {
        RxThreadUtils().apply {
            this.toNewThread(
                subscribeListener = fun(): MutableList<QueryResultAdapterBean> {
                    val result = mutableListOf<QueryResultAdapterBean>()
                    values.forEach { value ->
                        getDeleteValueToPosition(value).let {
                            if (it != -1 && it < mAdapter.data.size) {
                                result.add(mAdapter.getItem(it))
                            }
                        }
                    }
                    return result
                },
                nextListener = fun(removeData: MutableList<QueryResultAdapterBean>) {
                    // Each removed row lowers _total, e.g. 20 becomes 19 after one delete, so the
                    // data.size >= _total check in load-more stays aligned with the shown rows.
                    removeData.forEach {
                        mAdapter.remove(it)
                        _total -= 1
                    }
                },
                completeListener = fun() {}
            )
        }
    }

    /**
     * Besides the shared replace-or-append handling, refreshes the floating personnel count from
     * the new total.
     */
    override fun onQueryPersonnelSuccess(list: MutableList<QueryPersonnelBean.ListChildBean>?, total: Int) {
        this._total = total
        val resultList = mutableListOf<QueryResultAdapterBean>()
        list?.forEach {
            resultList.add(
                QueryResultAdapterBean(
                    mParameterType,
                    personnel = it
                )
            )
        }
        // Page 1 means a refresh, so the list is replaced; later pages append to what is shown.
        if (getPage() == 1) {
            mAdapter.setList(resultList)
        } else {
            mAdapter.addData(resultList)
        }
        // An empty page stops further load-more requests until the next refresh.
        if (resultList.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }

        updatePersonnelAllNumber()
    }

    override fun onQuerySalarySuccess(list: MutableList<QuerySalaryBean.ListChildBean>?, total: Int) {
        // Each record gives two rows, pay and bonus, so the rows to load are twice the records.
        this._total = total * 2
        val resultList = mutableListOf<QueryResultAdapterBean>()

        // The bonus row needs its own deep copy, because setting isBonus on the shared object
        // would also flip the pay row.
        val token = TypeToken.get(QuerySalaryBean.ListChildBean::class.java)
        // Rows alternate pay then bonus per record, e.g. 3 records give 6 rows: pay, bonus, pay,
        // bonus, pay, bonus.
        list?.forEach {
            resultList.add(
                QueryResultAdapterBean(
                    mParameterType,
                    salary = it.apply { this.isBonus = false }
                )
            )

            resultList.add(
                QueryResultAdapterBean(
                    mParameterType,
                    salary = CloneUtils.deepClone<QuerySalaryBean.ListChildBean>(it, token.type)
                        .apply { this.isBonus = true }
                )
            )
        }
        if (getPage() == 1) {
            mAdapter.setList(resultList)
        } else {
            mAdapter.addData(resultList)
        }
        if (resultList.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Same replace-or-append and end-of-data handling as personnel, without the count header.
     */
    override fun onQueryRevenueAccountSuccess(list: MutableList<QueryRevenueAccountBean.ListChildBean>?, total: Int) {
        this._total = total
        val resultList = mutableListOf<QueryResultAdapterBean>()
        list?.forEach {
            resultList.add(
                QueryResultAdapterBean(
                    mParameterType,
                    revenueAccount = it
                )
            )
        }
        if (getPage() == 1) {
            mAdapter.setList(resultList)
        } else {
            mAdapter.addData(resultList)
        }
        if (resultList.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onQueryAttendanceSuccess(list: MutableList<QueryAttendanceBean.ListChildBean>?, total: Int) {
        this._total = total
        val resultList = mutableListOf<QueryResultAdapterBean>()
        list?.forEach {
            resultList.add(
                QueryResultAdapterBean(
                    mParameterType,
                    attendance = it
                )
            )
        }
        if (getPage() == 1) {
            mAdapter.setList(resultList)
        } else {
            mAdapter.addData(resultList)
        }
        if (resultList.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onQueryMonthlyExamineSuccess(list: MutableList<QueryMonthlyExamineBean.ListChildBean>?, total: Int) {
        this._total = total
        val resultList = mutableListOf<QueryResultAdapterBean>()
        list?.forEach {
            resultList.add(
                QueryResultAdapterBean(
                    mParameterType,
                    monthlyExamine = it
                )
            )
        }
        if (getPage() == 1) {
            mAdapter.setList(resultList)
        } else {
            mAdapter.addData(resultList)
        }
        if (resultList.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Unlike the other callbacks it takes a read-only List; these rows are the only ones that take
     * long-press deletion.
     */
    override fun onQueryLeaveManageSuccess(list: List<QueryLeaveManageBean.ListChildBean>?, total: Int) {
        this._total = total
        val resultList = mutableListOf<QueryResultAdapterBean>()
        list?.forEach {
            resultList.add(
                QueryResultAdapterBean(
                    mParameterType,
                    leaveManage = it
                )
            )
        }
        if (getPage() == 1) {
            mAdapter.setList(resultList)
        } else {
            mAdapter.addData(resultList)
        }
        if (resultList.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onQueryTalentPoolSuccess(list: MutableList<QueryTalentPoolBean.ListChildBean>?, total: Int) {
        this._total = total
        val resultList = mutableListOf<QueryResultAdapterBean>()
        list?.forEach {
            resultList.add(
                QueryResultAdapterBean(
                    mParameterType,
                    talentPoolBean = it
                )
            )
        }
        if (getPage() == 1) {
            mAdapter.setList(resultList)
        } else {
            mAdapter.addData(resultList)
        }
        if (resultList.isEmpty()) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * With isRefresh true, only page 1 shows the swipe indicator and later pages show nothing from
     * here. isRefresh is false only for the delete request, which then uses the base class loading
     * box.
     */
    override fun showLoading() {
        if (isRefresh) {
            if (getPage() == 1 && findViewById<SwipeRefreshLayout>(R.id.srl_query_result)?.isRefreshing == false) {
                findViewById<SwipeRefreshLayout>(R.id.srl_query_result)?.isRefreshing = true
            }
        } else {
            super.showLoading()
        }
    }

    /**
     * Clears the page-1 swipe indicator, completes the load-more footer and restores the
     * empty-view tip. It then sets isRefresh back to true, so the dialog style applies to one
     * request only.
     */
    override fun hideLoading() {
        super.hideLoading()
        if (getPage() == 1 && findViewById<SwipeRefreshLayout>(R.id.srl_query_result)?.isRefreshing == true) {
            findViewById<SwipeRefreshLayout>(R.id.srl_query_result)?.isRefreshing = false
        }

        mAdapter.loadMoreModule.loadMoreComplete()
        updateEmptyViewTipValue()
        isRefresh = true
    }

    /**
     * Built lazily, so initSwipeRefreshLayout reuses one listener instance; a pull always
     * refetches from page 1.
     */
    private val mOnRefreshListener: SwipeRefreshLayout.OnRefreshListener by lazy {

        SwipeRefreshLayout.OnRefreshListener {
            isRefresh = true
            httpRefresh()
        }
    }

    private fun initSwipeRefreshLayout() {
        findViewById<SwipeRefreshLayout>(R.id.srl_query_result)?.let {
            it.setupDefaultColors()

            it.setOnRefreshListener(mOnRefreshListener)
        }
    }

    /**
     * Internal so getDeleteValueToPosition and other code in the module can read the same row
     * list.
     */
    internal val mAdapter: QueryResultAdapter by lazy {
        QueryResultAdapter()
    }

    /**
     * Inflated without a parent, then handed to the adapter as its empty view;
     * updateEmptyViewTipValue rewrites its text.
     */
    private val mEmptyViewRoot: View by lazy {

        LayoutInflater.from(this).inflate(R.layout.view_empty_data, null, false)
    }

    /**
     * The ViewStub is inflated on first access only, and later reads reuse the result; null if the
     * stub is missing.
     */
    private val mRootViewPersonnelAllNumber: View? by lazy {

        findViewById<ViewStub>(R.id.vs_query_result_personnel_all_number)?.let {
            it.inflate()?.let { v ->
                val r = v.resources.getDimension(R.dimen.dp_2)
                // The eight values are x/y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the two left corners get radius r.
                val radius = floatArrayOf(
                    r, r, 0F, 0F, 0F, 0F, r, r
                )
                // The background is applied inside the theme-color callback, so it uses the
                // current skin color.
                SkinManagerUtil.getInstance().getSkinThemeColor {
                    val drawable = QMUIRoundButtonDrawable().apply {
                        this.setBgData(ColorStateList.valueOf(ContextCompat.getColor(v.context, it)))
                        this.setCornerRadii(radius)
                        this.setIsRadiusAdjustBounds(false)
                    }
                    QMUIViewHelper.setBackgroundKeepingPadding(v, drawable)
                }
                v
            }
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_query_result)?.let {
            it.adapter = mAdapter
        }
        mAdapter.setEmptyView(mEmptyViewRoot)
        // Example: with _total 45 and 40 rows loaded, _page goes up and the next page is fetched;
        // once 45 rows are shown the footer ends. For salary, the doubled total is compared with
        // the rows.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            if (mAdapter.data.size >= _total) {
                mAdapter.loadMoreModule.loadMoreEnd()
                return@setOnLoadMoreListener
            }
            _page++
            httpQuery()
        }

        SkinManagerUtil.getInstance().getSkinThemeColor {
            mAdapter.updateThemeColor(ContextCompat.getColor(this, it))
        }

        // Only leave-management results get long-press deletion; the listener returns true so the
        // press is consumed.
        if (mParameterType == QueryConditionParameter.type_leave_manage) {
            mAdapter.setOnItemLongClickListener { _, _, position: Int ->
                showDeleteWarningDialog(position)
                true
            }
        }
    }

    /**
     * Personnel starts with the count header hidden until a total above 0 arrives. Monthly examine
     * inflates an insert button only for a logged-in user whose authorityLev is not 3.
     */
    private fun setupDefault() {
        when (mParameterType) {
            QueryConditionParameter.type_personnel -> updatePersonnelAllNumber()
            QueryConditionParameter.type_monthly_examine -> {
                val user = LoginCacheHelp().getLoginResult()?.user
                if (user != null && user.authorityLev != 3) {
                    findViewById<ViewStub>(R.id.vs_query_result_monthly_examine_insert).let { vs ->
                        vs?.inflate()?.let { viewRoot ->
                            viewRoot.findViewById<Space>(R.id.space_view_navigation_insert_monthly_examine_status_bar)?.let {
                                // The spacer takes the status bar height and the button the action
                                // bar height, so the overlay lines up with the toolbar.
                                it.layoutParams?.height = AppConfig.BarHelp.getStatusBarHeight()
                            }

                            viewRoot.findViewById<View>(R.id.btn_view_navigation_insert_monthly_examine_insert)?.let {
                                it.layoutParams?.height = AppConfig.BarHelp.getActionBarHeight()

                                it.setOnClickListener {
                                    InsertMonthlyExamineDialog.show(supportFragmentManager)
                                }
                            }
                            viewRoot.findViewById<AppCompatTextView>(R.id.tv_view_navigation_insert_monthly_examine)
                                ?.let {
                                    it.text = "新增"
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty tip falls back to the stock empty-data text; httpQuery passes the searching text
     * before each fetch.
     */
    private fun updateEmptyViewTipValue(tip: String = "") {
        mEmptyViewRoot.findViewById<AppCompatTextView>(R.id.tv_view_empty_data)?.text =
            if (tip.isEmpty()) "暂无数据" else tip
    }

    /**
     * INVISIBLE keeps the header's space in the layout; a _total of 0 or -1 hides it.
     */
    private fun updatePersonnelAllNumber() {
        mRootViewPersonnelAllNumber?.let { root ->
            root.visibility = if (_total > 0) View.VISIBLE else View.INVISIBLE

            root.findViewById<AppCompatTextView>(R.id.tv_view_query_result_suspension_all_personnel_number)?.let { tv ->
                tv.text = "共" + _total + "条"
                tv.skin {
                    textColor(R.attr.app_skin_text_white_color)
                }
            }
        }
    }

    /**
     * Confirms deletion of the row at position. Setting isRefresh to false makes the delete
     * request use the default loading box.
     */
    private fun showDeleteWarningDialog(position: Int) {
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("温馨提示")
            .setMessage("是否删除该条数据")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("删除") { dialog, _ ->
                dialog.dismiss()

                isRefresh = false
                val values = mutableListOf<String>()
                when (mParameterType) {
                    QueryConditionParameter.type_leave_manage -> {
                        // A row without a leaveManage id gives -1 and adds nothing, so values can
                        // reach the presenter empty.
                        val leaveId = mAdapter.getItem(position).leaveManage?.N_A ?: -1
                        if (leaveId != -1) {
                            values.add(leaveId.toString())
                        }
                    }
                }
                mPresenter?.httpDeleteItem(values)
            }.show()
    }

    /**
     * Returns the first row whose leaveManage N_A, as a string, equals value. It returns -1 when
     * no row matches or the type is not leave management.
     */
    internal fun getDeleteValueToPosition(value: String): Int {
        when (mParameterType) {
            QueryConditionParameter.type_leave_manage -> {
                mAdapter.data.forEachIndexed { index, queryResultAdapterBean ->
                    if ((queryResultAdapterBean.leaveManage?.N_A ?: -1).toString() == value) {
                        return index
                    }
                }
            }
        }
        return -1
    }

    /**
     * Resetting _page to 1 makes the next success callback replace the list instead of appending.
     */
    private fun httpRefresh() {
        _page = 1
        httpQuery()
    }

    /**
     * Sets the searching tip, then posts the type dispatch to the refresh layout's message queue,
     * so it runs on the UI thread after the current work. Types with no case fetch nothing.
     */
    private fun httpQuery() {
        updateEmptyViewTipValue("搜索中...")
        findViewById<SwipeRefreshLayout>(R.id.srl_query_result)?.post {
            when (_extras?.parameterType) {
                QueryConditionParameter.type_personnel -> httpQueryPersonnel()
                QueryConditionParameter.type_salary -> httpQuerySalary()
                QueryConditionParameter.type_revenue_account -> httpQueryRevenueAccount()
                QueryConditionParameter.type_attendance -> httpQueryAttendance()
                QueryConditionParameter.type_monthly_examine -> httpQueryMonthlyExamine()
                QueryConditionParameter.type_talent_pool -> httpQueryTalentPool()
                QueryConditionParameter.type_leave_manage -> httpQueryLeaveManage()
            }
        }
    }

    /**
     * The string "null" in talentType or did is sent as an empty string.
     */
    private fun httpQueryTalentPool() {
        _extras?.talentPoolBean?.let {
            val type = if (it.talentType == "null") "" else it.talentType
            val department = if (it.did != "null") it.did else ""
            mPresenter?.httpQueryTalentPool(
                it.uname,
                it.uerp,
                department,
                it.roleDep,
                type,
                "100"
            )
        }
    }

    /**
     * Missing text fields are sent as "" and missing level ids as -1.
     */
    private fun httpQueryPersonnel() {
        _extras?.personnelQueryBean?.let {
            mPresenter?.httpQueryPersonnel(
                it.name ?: "",
                it.erp ?: "",
                it.status ?: "",
                it.level1?.N_A ?: -1,
                it.level2?.N_A ?: -1,
                it.level3?.N_A ?: -1,
                it.level4?.N_A ?: -1
            )
        }
    }

    private fun httpQuerySalary() {
        _extras?.salaryQueryBean?.let {
            mPresenter?.httpQuerySalary(
                it.startMonth ?: "",
                it.endMonth ?: ""
            )
        }
    }

    /**
     * Also passes the queried month range to the adapter.
     */
    private fun httpQueryRevenueAccount() {
        _extras?.revenueAccountQueryBean?.let {
            mPresenter?.httpQueryRevenueAccount(
                it.name ?: "",
                it.erp ?: "",
                it.level?.N_A ?: -1,
                it.startMonth ?: "",
                it.endMonth ?: ""
            )
            mAdapter.updateQueryMonthDate(
                it.startMonth,
                it.endMonth
            )
        }
    }

    private fun httpQueryAttendance() {
        _extras?.attendanceQueryBean?.let {
            mPresenter?.httpQueryAttendance(
                it.name ?: "",
                it.erp ?: "",
                it.level?.N_A ?: -1,
                it.month ?: ""
            )
        }
    }

    private fun httpQueryMonthlyExamine() {
        _extras?.monthlyExamineQueryBean?.let {
            mPresenter?.httpQueryMonthlyExamine(
                it.name ?: "",
                it.level?.N_A ?: -1,
                it.year ?: ""
            )
        }
    }

    private fun httpQueryLeaveManage() {
        _extras?.leaveManageQueryBean?.let {
            mPresenter?.httpQueryLeaveManage(
                it.name ?: "",
                it.erp ?: "",
                it.level?.N_A ?: -1
            )
        }
    }

    companion object {

        const val parameter_extras = "parameter_extras"
    }
}
