/*
 * Builds a query-condition form whose rows, toolbar title and footer buttons depend on an integer
 * type passed through the router, then opens the result page with the entered conditions. After
 * layout it asks the presenter for the organizational structure, hands the data to
 * `_chooseUnitInfoHelp` and fills unit defaults from the cached login user. For the talent-pool
 * type it then requests the two talent-pool category lists one after another and keeps them for
 * the pickers. The `isHttpOver` flag is shared by the success, error and loading overrides so the
 * loading indicator is shown once and hidden only after the first response. The user's
 * `authorityLev` or `authoritySalary` decides which rows may be edited and which defaults are
 * pre-filled.
 */
package com.selreto.apps.chuanzhongHR.ui.query

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.apps.chuanzhongHR.data.InventoryListBean
import com.selreto.apps.chuanzhongHR.data.LoginResultBean
import com.selreto.apps.chuanzhongHR.data.OrganizationalStructureBean
import com.selreto.apps.chuanzhongHR.ui.examine.dialog.InsertMonthlyExamineDialog
import com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.InsertLeaveActivity
import com.selreto.apps.chuanzhongHR.ui.query.adapter.QueryConditionAdapter
import com.selreto.apps.chuanzhongHR.ui.query.adapter.QueryConditionBean
import com.selreto.apps.chuanzhongHR.ui.query.dialog.ChooseUnitInfoDialog
import com.selreto.apps.chuanzhongHR.ui.query.dialog.help.ChooseUnitInfoHelp
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionParameter
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionUiHelp
import com.selreto.apps.chuanzhongHR.ui.query.mvp.QueryConditionContract
import com.selreto.apps.chuanzhongHR.ui.query.mvp.QueryConditionPresenter
import com.selreto.baselib.config.AppConfig
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.baselib.utils.FastClickUtil
import com.selreto.common.decoration.AbelLinearItemDecoration
import com.selreto.common.showMessageDialog
import com.selreto.common.view.AbelEditText

/**
 * The same path string is built in `start`, so the two must stay identical for navigation to reach
 * this screen.
 */
@Route(path = "/oil/activity/queryCondition")
class QueryConditionActivity : BaseMvpActivity<QueryConditionContract.View, QueryConditionPresenter>(),
        QueryConditionContract.View {

    companion object {
        /**
         * 参数类别
         */
        private const val parameter_type = "parameter_type"
        /**
         * This text and the next are sent as the category name to `httpGetTalentPool` and compared
         * again in `onGetTalentPoolSuccess` to tell which of the two responses has arrived.
         */
        private const val talent_pool_type = "人才库类别"
        private const val talent_pool_check_type = "人才库审核状态"
        fun start(context: Context?, type: Int) {
            // The literal key "javaClass" is also passed in `jumpQueryResult`, so both navigations
            // share one fast-click key.
            if (FastClickUtil.isFastClickActivity("javaClass")) return
            ARouter.getInstance()
                .build("/oil/activity/queryCondition")
                .withInt(parameter_type, type)
                .navigation(context)
        }
    }

    /**
     * 网络请求是否结束
     */
    private var isHttpOver = false

    /**
     * Falls back to -1 when the intent has no extras or no `parameter_type` entry.
     */
    private val mParameterType: Int by lazy {
        intent.extras?.getInt(parameter_type, -1) ?: -1
    }

    private val _loginCacheHelp by lazy { LoginCacheHelp() }

    /**
     * 登录结果
     */
    private val _loginResult: LoginResultBean? by lazy { _loginCacheHelp.getLoginResult() }
    private val _uiHelp by lazy { QueryConditionUiHelp(context = this) }
    private val _chooseUnitInfoHelp by lazy { ChooseUnitInfoHelp() }

    private val mAdapter by lazy { QueryConditionAdapter() }


    /**
     * 人才库类别 数据缓存
     */
    private var inventoryList: MutableList<InventoryListBean> = arrayListOf()

    /**
     * 人才库审核状态
     */
    private var checkTypeList: MutableList<InventoryListBean> = arrayListOf()

    override fun createPresenter(): QueryConditionPresenter = QueryConditionPresenter()

    /**
     * The toolbar, list, footer and default rows are set up first, and the structure request is
     * posted to the root view's queue so it runs only after this method returns and the rows
     * exist.
     */
    override fun createLater() {
        val toolbar = findViewById<ToolbarNavigationView>(R.id.toolbar_query_condition)
        setToolbarNavigationTitle(toolbar, _uiHelp.getNavigationTitle(mParameterType))

        initRecyclerView()
        setupDefault()

        findViewById<RelativeLayout>(R.id.root_query_condition)?.apply {
            post {
                mPresenter?.httpGetOrganizationalStructure()
            }
        }
    }

    /**
     * 获取组织架构结构
     */
    override fun onGetOrganizationalStructureSuccess(list: MutableList<OrganizationalStructureBean>?) {
        // The help must hold the structure data before `setupDefaultLoginLevel`, because the
        // level-2 and level-3 defaults are looked up in it.
        _chooseUnitInfoHelp.init(list)

        setupDefaultLoginLevel()
        // The flag is set here before the talent-pool chain starts, so `showLoading` calls made
        // for those later requests are ignored.
        httpOver()
        if (mParameterType == QueryConditionParameter.type_talent_pool) {
            findViewById<RelativeLayout>(R.id.root_query_condition)?.apply {
                post {
                    mPresenter?.httpGetTalentPool(talent_pool_type)
                }
            }
        } else {
            httpOver()
        }
    }

    /**
     * 获取人才入库分类
     */
    override fun onGetTalentPoolSuccess(list: MutableList<InventoryListBean>?, cName: String) {
        // A null list is stored as an empty list, so the pickers always receive a non-null list.
        httpOver()
        if (cName == talent_pool_type) {
            inventoryList = list ?: arrayListOf()
            //加载人才库审核状态
            findViewById<RelativeLayout>(R.id.root_query_condition)?.apply {
                // The second category is requested only after the first one succeeds, which chains
                // the two requests.
                post {
                    mPresenter?.httpGetTalentPool(talent_pool_check_type)
                }
            }
        } else if (cName == talent_pool_check_type) {
            checkTypeList = list ?: arrayListOf()
        }
    }

    override fun showError(error: String) {
        // Errors also end the loading state, so a failed request does not leave the indicator
        // visible. Validation messages from `clickSearch` come through here as well and set the
        // flag.
        super.showError(error)
        httpOver()
    }

    override fun showLoading() {
        // The indicator is shown only while no request has finished. After `httpOver` runs, later
        // `showLoading` calls are ignored.
        if (!isHttpOver)
            super.showLoading()
    }

    override fun hideLoading() {
        // A `hideLoading` call that arrives while the flag is still false is ignored. The
        // indicator is then hidden by `httpOver`, which sets the flag first.
        if (isHttpOver)
            super.hideLoading()
    }

    /**
     * 请求结束
     */
    private fun httpOver() {
        isHttpOver = true
        hideLoading()
    }

    override fun afterLayoutRes(): Int = R.layout.activity_query_condition

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_query_condition)?.apply {
            //线性列表
            val itemDecoration = AbelLinearItemDecoration(0)
            //第一个item头间距=间距
            itemDecoration.setTopEdgeSpacing(resources.getDimension(R.dimen.dp_10).toInt())
            // Together with the top edge spacing, this gives the first row a 10dp gap above it.
            itemDecoration.setTopSpacing(true)
            addItemDecoration(itemDecoration)
            this.adapter = mAdapter
            //关闭默认的动画效果
            itemAnimator = null
        }

        // Each footer callback hides the keyboard using the clicked view before running its
        // action.
        val footer = _uiHelp.createFooterView(mParameterType,
                clickSearchListener = {
                    QMUIKeyboardHelper.hideKeyboard(it)
                    clickSearch()
                },
                clickResetListener = {
                    QMUIKeyboardHelper.hideKeyboard(it)
                    clickReset()
                },
                clickInsertLeaveListener = {
                    QMUIKeyboardHelper.hideKeyboard(it)
                    clickInsertLeave()
                })

        mAdapter.addFooterView(footer)

        // Only input and choose rows react to clicks, and other item types are ignored.
        mAdapter.setOnItemClickListener { _, view, position ->
            val item = mAdapter.getItem(position)
            when (item.itemType) {
                QueryConditionAdapter.type_input -> {
                    clickTypeInput(view, item)
                }
                QueryConditionAdapter.type_choose -> {
                    clickTypeChoose(view, item)
                }
            }
        }
    }

    private fun setupDefault() {
        if (mParameterType == QueryConditionParameter.type_monthly_examine) {
            //判断是否有权限新增
            _loginResult?.user?.run {
                // The insert button stub is inflated only when the cached user exists and
                // `authorityLev` is not 3. With no login result, `run` never executes and the stub
                // stays hidden.
                if (authorityLev != 3) {
                    findViewById<ViewStub>(R.id.vs_query_condition_monthly_examine_insert)?.apply {
                        inflate()?.apply {
                            findViewById<Space>(R.id.space_view_navigation_insert_monthly_examine_status_bar)?.apply {
                                this.layoutParams?.apply {
                                    // The Space matches the status bar height and the button
                                    // matches the action bar height, so the inflated bar lines up
                                    // with the system bars.
                                    this.height = AppConfig.BarHelp.getStatusBarHeight()
                                }
                            }
                            findViewById<View>(R.id.btn_view_navigation_insert_monthly_examine_insert)?.apply {
                                this.layoutParams?.apply {
                                    this.height = AppConfig.BarHelp.getActionBarHeight()
                                }
                                setOnClickListener {
                                    InsertMonthlyExamineDialog.show(supportFragmentManager)
                                }
                            }
                            findViewById<AppCompatTextView>(R.id.tv_view_navigation_insert_monthly_examine)?.apply {
                                this.text = "新增"
                            }
                        }
                    }
                }
            }
        }


        // The revenue-account type checks `authoritySalary` and every other type checks
        // `authorityLev`. For example, a missing user or a null field gives -1.
        mAdapter.authorityLev = (if (mParameterType == QueryConditionParameter.type_revenue_account) {
            _loginResult?.user?.authoritySalary
                    ?: -1
        } else _loginResult?.user?.authorityLev
                ?: -1)

        // The level is assigned before the list is set, so the rows are bound with the level
        // already in place.
        mAdapter.setList(_uiHelp.getQueryConditionDataList(mParameterType))
    }

    /**
     * 设置默认的登录级别
     */
    private fun setupDefaultLoginLevel() {
        // Only levels 2 and 3 get defaults, and any other value leaves the rows unchanged. This is
        // called after the structure loads and again on reset.
        _loginResult?.user?.run {
            if (mParameterType == QueryConditionParameter.type_revenue_account) {
                when (authoritySalary) {
                    2 -> {
                        //二级权限
                        setupDefaultLoginLevel2(level2)
                    }
                    3 -> {
                        //三级权限
                        setupDefaultLoginLevel3(name, loginname, level2)
                    }
                }
            } else {
                when (authorityLev) {
                    2 -> {
                        //二级权限
                        setupDefaultLoginLevel2(level2)
                    }
                    3 -> {
                        //三级权限
                        setupDefaultLoginLevel3(name, loginname, level2)
                    }
                }
            }
        }
    }

    /**
     * 二级权限
     */
    private fun setupDefaultLoginLevel2(level2: Int) {
        // The matched structure entries for `level2` are written into the unit rows that suit the
        // current type.
        _chooseUnitInfoHelp.getLoginLevelNADataList(level2) {
            updateChooseUnitInfoValue(it)
        }
    }

    /**
     * 三级权限
     */
    private fun setupDefaultLoginLevel3(name: String?, erp: String?, level2: Int) {
        _chooseUnitInfoHelp.getLoginLevelNADataList(level2) {
            updateChooseUnitInfoValue(it)
        }
        // Level 3 also locks the name and ERP rows to the logged-in user's own `name` and
        // `loginname`.
        mAdapter.updateLabelToItem("姓名", name)
        mAdapter.updateLabelToItem("ERP号", erp)
    }


    private fun clickTypeInput(view: View?, item: QueryConditionBean?) {
        // Input rows are blocked for `authorityLev` 3 whatever the parameter type, including
        // revenue account.
        if (_loginResult?.user?.authorityLev == 3) {
            showMessageDialog(message = "该账号权限不支持修改！")
            return
        }

        view?.apply {
            findViewById<AbelEditText>(R.id.et_list_item_query_condition_type_input)?.apply {
                QMUIKeyboardHelper.showKeyboard(this, true)
            }
        }
        LogUtils.e("点击-》${item?.label}")
    }

    /**
     * 选择类型的条件点击
     */
    private fun clickTypeChoose(view: View, item: QueryConditionBean?) {
        QMUIKeyboardHelper.hideKeyboard(view)
        LogUtils.e("点击-》${item?.label}")
        // Rows are matched by their label text, so these strings must equal the labels produced by
        // `getQueryConditionDataList`. Unmatched labels do nothing.
        when (item?.label) {
            "年份" -> {
                _uiHelp.showYearPickerView(findViewById(R.id.root_query_condition)) {
                    mAdapter.updateLabelToItem("年份", this)
                }
            }
            "月份" -> {
                _uiHelp.showMonthPickerView(findViewById(R.id.root_query_condition)) {
                    mAdapter.updateLabelToItem("月份", this)
                }
            }
            "状态" -> {
                if (_loginResult?.user?.authorityLev == 3) {
                    showMessageDialog(message = "该账号权限不支持修改！")
                    return
                }
                _uiHelp.showStatusPickerView(findViewById(R.id.root_query_condition)) {
                    mAdapter.updateLabelToItem("状态", it)
                }
            }
            "筛选月份止" -> {
                // The boolean tells the month picker whether it is choosing the end month (false)
                // or the start month (true) of the range.
                _uiHelp.showMonthPickerView(findViewById(R.id.root_query_condition), false) {
                    mAdapter.updateLabelToItem("筛选月份止", this)
                }
            }
            "筛选月份起" -> {
                _uiHelp.showMonthPickerView(findViewById(R.id.root_query_condition), true) {
                    mAdapter.updateLabelToItem("筛选月份起", this)
                }
            }
            "入库类别" -> {
                // The cached lists stay empty until the talent-pool requests succeed, so the
                // picker may open with no options.
                showTalentPoolPickerView("请选择入库类别", "入库类别", inventoryList)
            }
            "审核状态" -> {
                showTalentPoolPickerView("请选择审核状态", "审核状态", checkTypeList)
            }
            //单位信息
            "单位信息" -> {
                // The unit-info row is refused at level 2 here, and level 3 is refused inside
                // `showChooseUnitInfoDialog`, so only other levels reach the dialog. The other
                // unit rows are refused only at level 3.
                if (mParameterType == QueryConditionParameter.type_revenue_account) {
                    if (_loginResult?.user?.authoritySalary == 2) {
                        showMessageDialog(message = "该账号权限不支持!")
                        return
                    }
                } else {
                    if (_loginResult?.user?.authorityLev == 2) {
                        showMessageDialog(message = "该账号权限不支持!")
                        return
                    }
                }
                showChooseUnitInfoDialog()
            }
            //单位名称
            "单位名称" -> {
                showChooseUnitInfoDialog()
            }
            //单位性质
            "单位性质" -> {
                showChooseUnitInfoDialog()
            }
            //机构名称
            "机构名称" -> {
                showChooseUnitInfoDialog()
            }
            //班组名称
            "班组名称" -> {
                showChooseUnitInfoDialog()
            }
        }
    }

    /**
     * 选择人才库类别 审核状态
     */
    private fun showTalentPoolPickerView(title: String, item: String, list: MutableList<InventoryListBean>) {
        // The picked option is wrapped as a structure bean, with the id in `unitType` and the text
        // in `unitName`. The bean is passed as the row's third argument with a null second
        // argument.
        _uiHelp.showTalentPoolPickerView(findViewById(R.id.root_query_condition), title, list) { content, id ->
            val bean = OrganizationalStructureBean(
                    unitType = id,
                    unitName = content
            )
            mAdapter.updateLabelToItem(item, null, bean)
        }
    }

    /**
     * 查询
     */
    private fun clickSearch() {
        //判断是否能跳转
        val msg = _uiHelp.isJumpQueryResult(mParameterType, mAdapter.data)
        // An empty message means the conditions passed validation. Otherwise the message is shown
        // through `showError`.
        if (msg.isEmpty()) {
            jumpQueryResult()
        } else {
            showError(msg)
        }
    }

    /**
     * 重置
     */
    private fun clickReset() {
        // Reset clears only the month row and, when structure data has loaded, the unit-info row.
        // It then reapplies the level defaults, and other rows keep their values.
        mAdapter.updateLabelToItem("月份", "")
        if (_chooseUnitInfoHelp.httpDataList.isNotEmpty()) {
            mAdapter.updateLabelToItem("单位信息", "")
            //恢复默认的登录级别
            setupDefaultLoginLevel()
        }
    }

    /**
     * 新增请假
     */
    private fun clickInsertLeave() {
        // A missing user or template gives "", and the literal text "null" is also rejected before
        // the leave screen can open.
        val level = _loginResult?.user?.leaveTemplate?.toString() ?: ""
        if (level.isEmpty() || level == "null") {
            showMessageDialog(message = "未知的行政级别，请分配权限")
            return
        }
        // The throttle for this screen is keyed by `InsertLeaveActivity`'s class name, separate
        // from the "javaClass" key.
        if (FastClickUtil.isFastClickActivity(InsertLeaveActivity::class.java.name)) return
        ARouter.getInstance().build("/oil/activity/insertLeave")
                .navigation(this)
    }

    /**
     * 选择组织架构
     */
    private fun showChooseUnitInfoDialog() {
        // Level 3 is refused here, using `authoritySalary` for revenue account and `authorityLev`
        // for every other type.
        if (mParameterType == QueryConditionParameter.type_revenue_account) {
            if (_loginResult?.user?.authoritySalary == 3) {
                showMessageDialog(message = "该账号权限不支持修改！")
                return
            }
        } else {
            if (_loginResult?.user?.authorityLev == 3) {
                showMessageDialog(message = "该账号权限不支持修改！")
                return
            }
        }

        // The dialog receives the full structure list and the type, and its selection is routed
        // through the same per-type writer used for the defaults.
        ChooseUnitInfoDialog.show(supportFragmentManager, _chooseUnitInfoHelp.httpDataList, mParameterType) {
            LogUtils.d(it)
            updateChooseUnitInfoValue(it)
        }
    }

    private fun updateChooseUnitInfoValue(result: List<OrganizationalStructureBean>) {
        // Each type has its own writer because each form has a different set of unit rows. Types
        // not listed here ignore the result.
        when (mParameterType) {
            QueryConditionParameter.type_personnel -> {
                _uiHelp.updateChooseUnitInfoPersonnelQueryValue(mAdapter, result)
            }
            QueryConditionParameter.type_revenue_account -> {
                _uiHelp.updateChooseUnitInfoRevenueAccountQueryValue(mAdapter, result)
            }
            QueryConditionParameter.type_attendance -> {
                _uiHelp.updateChooseUnitInfoAttendanceQueryValue(mAdapter, result)
            }
            QueryConditionParameter.type_monthly_examine -> {
                _uiHelp.updateChooseUnitInfoMonthlyExamineQueryValue(mAdapter, result)
            }
            QueryConditionParameter.type_talent_pool -> {
                _uiHelp.updateChooseUnitInfoTalentPoolQueryValue(mAdapter, result)
            }
            QueryConditionParameter.type_leave_manage -> {
                _uiHelp.updateChooseUnitInfoLeaveManageQueryValue(mAdapter, result)
            }
        }
    }

    /**
     * 跳转到结果页
     */
    private fun jumpQueryResult() {
        if (FastClickUtil.isFastClickActivity("javaClass")) return
        // The extras are built from the adapter's current rows and sent under the key
        // "parameter_extras".
        val extras = _uiHelp.getQueryResultExtras(mParameterType, mAdapter.data)
        ARouter.getInstance()
                .build("/oil/activity/queryResult")
                .withParcelable("parameter_extras", extras)
                .navigation(this)
    }
}
