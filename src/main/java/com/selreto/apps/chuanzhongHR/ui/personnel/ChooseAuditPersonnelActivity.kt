/*
 * Lets the user pick one audit person from a paged, filterable list and returns that person to the
 * calling screen. Startup runs as a chain: after layout the role list is requested, its callback
 * posts the organization request, and that callback posts the first list refresh, so fixed role
 * and unit names passed in the intent are resolved before the first search. The keyword, the last
 * chosen unit's N_A and the role id are exposed to the contract through the getter overrides.
 * Every filter change goes through the shared refresh listener, which resets the list to page 1.
 * _httpRefresh picks the swipe spinner or the base loading dialog, while _page and _total drive
 * load-more.
 */
package com.selreto.apps.chuanzhongHR.ui.personnel

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.ChooseAuditPersonnelBean
import com.selreto.apps.chuanzhongHR.data.InventoryListBean
import com.selreto.apps.chuanzhongHR.data.OrganizationalStructureBean
import com.selreto.apps.chuanzhongHR.data.PlatJobTypeBean
import com.selreto.apps.chuanzhongHR.ui.personnel.adapter.ChooseAuditPersonnelAdapter
import com.selreto.apps.chuanzhongHR.ui.personnel.mvp.ChooseAuditPersonnelContract
import com.selreto.apps.chuanzhongHR.ui.personnel.mvp.ChooseAuditPersonnelPresenter
import com.selreto.apps.chuanzhongHR.ui.query.dialog.ChooseUnitInfoDialog
import com.selreto.apps.chuanzhongHR.ui.query.dialog.help.ChooseUnitInfoHelp
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionParameter
import com.selreto.apps.chuanzhongHR.ui.query.mvp.QueryConditionContract
import com.selreto.apps.chuanzhongHR.ui.query.mvp.QueryConditionPresenter
import com.selreto.baselib.config.AppConfig
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.common.setupDefault
import com.selreto.common.setupDefaultColors
import kotlinx.android.synthetic.main.activity_choose_audit_personnel.*

/**
 * 选择审核人员
 */
class ChooseAuditPersonnelActivity : BaseMvpActivity<ChooseAuditPersonnelContract.View,ChooseAuditPersonnelPresenter>()
    , ChooseAuditPersonnelContract.View
    , QueryConditionContract.View /*网络请求-机构信息*/
{
    // Intent extra keys. When a value is non-empty, the matching filter row shows that name and
    // ignores clicks.
    companion object{
        /**
         * 固定单位名称
         * 固定单位名称时单位不可选择
         */
        const val parameter_fixed_unit_name = "parameter_fixed_unit_name"
        /**
         * 固定角色名称
         * 固定角色名称时角色不可选择
         */
        const val parameter_fixed_role_name = "parameter_fixed_role_name"
    }
    // Read lazily from the intent extras. A missing extra or missing extras bundle gives "", which
    // leaves that filter selectable.
    private val _fixedUnitName : String by lazy { intent.extras?.getString(parameter_fixed_unit_name,"") ?: "" }
    private val _fixedRoleName : String by lazy { intent.extras?.getString(parameter_fixed_role_name,"") ?: "" }
    // 网络请求实现-机构信息
    private var mQueryConditionPresenter: QueryConditionPresenter? = null
    // 选择单位框实现
    private val _chooseUnitInfoHelp : ChooseUnitInfoHelp by lazy { ChooseUnitInfoHelp() }
    // 主视图adapter
    private val mAdapter : ChooseAuditPersonnelAdapter by lazy { ChooseAuditPersonnelAdapter() }
    // Both presenters are created here, but only the returned one is managed by the base class.
    // The organization presenter is attached in afterLayout and detached and nulled in onDestroy,
    // so every use of it goes through ?. and does nothing after destroy.
    override fun createPresenter(): ChooseAuditPersonnelPresenter {
        mQueryConditionPresenter = QueryConditionPresenter()
        return ChooseAuditPersonnelPresenter()
    }
    override fun afterLayout() {
        super.afterLayout()
        mQueryConditionPresenter?.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mQueryConditionPresenter?.detachView()
        mQueryConditionPresenter = null
    }

    override fun afterLayoutRes(): Int = R.layout.activity_choose_audit_personnel // 设置根布局
    override fun createLater() {
        setToolbarNavigationTitle(toolbar_choose_audit_personnel,"选择审核人员")
        initSwipeRefreshLayout() // 设置Layout
        initRecyclerView() // 使用RecyclerView组件
        initEvent() // 初始化事件

        setupDefault() // 填充初始化显示
        // Posting defers the first request until the root view has been laid out. _httpRefresh is
        // set to false so loading for the role and organization requests goes to the base dialog
        // instead of the swipe spinner.
        root_choose_audit_personnel?.post {
            _httpRefresh = false
            mPresenter?.httpGetPlatJobType() // 首先看角色数据-在角色数据获取完成后再请求机构信息
        }
    }
    /**********************************************查询条件-请求参数******************************/
    override fun getPage(): Int = _page
    // The keyword is trimmed, and an absent view or empty text gives "".
    override fun getWorkKey(): String = et_choose_audit_personnel_filter_content_key?.text?.toString()?.trim() ?: ""
    // Only the last selected organization is sent. For example, a selection of [N_A=3, N_A=7]
    // gives "7". An N_A of -1 or null gives "", meaning no unit filter.
    override fun getNB(): String = _selectOrganizationalStructureDataList.lastOrNull()?.N_A?.takeIf { it != -1 }?.toString() ?: ""
    override fun getRole(): String = _selectRoleId
    //******************************以下为CallBack*************************************************//
    /**
     * 角色恒定信息
     * 获取到的角色数据保存,用于角色选择
     */
    private val _httpRoleDataList: MutableList<PlatJobTypeBean> by lazy{ arrayListOf() }
    // 单位信息相关
    // 缓存选择的机构信息(可多选)
    private val _selectOrganizationalStructureDataList: MutableList<OrganizationalStructureBean> by lazy { arrayListOf() }
    /**
     * 角色数据回调
     */
    override fun onGetPlatJobTypeSuccess(data: MutableList<PlatJobTypeBean>?) {
        // 云端返回数据-覆盖本地数据
        _httpRoleDataList.clear()
        // A null response becomes an empty list, so the role dialog later reports that no roles
        // were loaded.
        _httpRoleDataList.addAll(data ?: arrayListOf())

        // 角色处于不可选择状态时需要同步前端显示
        if (_fixedRoleName.isNotEmpty()) {
            // If no role matches the fixed name, null is passed, which blanks the shown role text
            // and clears _selectRoleId.
            updateFilterContentRoleValue(getFixedRoleBean())
        }

        root_choose_audit_personnel?.post {
            // 网络请求-获取机构信息
            mQueryConditionPresenter?.httpGetOrganizationalStructure()
        }
    }
    // 列表数据总数
    private var _total = -1
    /**
     * 人才库数据回调-此页面不使用
     */
    override fun onGetTalentPoolSuccess(data: MutableList<InventoryListBean>?, cName: String) {}
    /**
     * 列表数据回复成功
     */
    override fun onGetAuditPersonnelSuccess(data: MutableList<ChooseAuditPersonnelBean.ListChildBean>?, total: Int) {
        _total = total
        // Page 1 is set only by the refresh listener, so every filter change or pull-to-refresh
        // replaces the list, and load-more pages append to it.
        if (getPage() == 1) { // 当前为第一页，直接覆盖之前数据即可
            mAdapter.setList(data)
        } else { // 当前请求的不是第一页，从当前数据集合中最后添加
            mAdapter.addData(data ?: arrayListOf())
        }
        // hideLoading marks load-more as complete. loadMoreEnd below must come after it so that an
        // empty page leaves the adapter in the "no more data" state.
        hideLoading()
        // 当前页数无数据，设置给Adapter标记为：当前无更过数据，不再触发加载更多回调
        if (data?.isEmpty() == true) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }
    // The fixed-unit lookup and the unit dialog both read the helper's httpDataList after this
    // init.
    override fun onGetOrganizationalStructureSuccess(data: MutableList<OrganizationalStructureBean>?) {
        _chooseUnitInfoHelp.init(data)
        hideLoading()

        // 单位处于不可选择状态时需要同步前端显示
        if (_fixedUnitName.isNotEmpty()) {
            // The fixed unit is applied only when its name matches an entry exactly. Otherwise the
            // unit text keeps the fixed name set in setupDefault, and getNB stays "".
            getFixedUnitBean()?.let { updateFilterContentUnitValue(listOf(it)) }
        }

        // 这里才是最终呈现数据的地方（人员列表数据）
        root_choose_audit_personnel?.post {
            // Calling onRefresh directly does not animate the swipe layout by itself. The listener
            // sets _httpRefresh to true, and showLoading then turns the spinner on for page 1.
            mOnRefreshListener.onRefresh()
        }
    }

    /**********************************************SwipeRefreshLayout*****************************/
    /**
     * 记录网络请求发出时的loading状态是否为下拉刷新控件还是加载弹窗
     */
    private var _httpRefresh = false
    // In swipe mode only page 1 shows the spinner. For example, a load-more request for page 3
    // shows nothing here and relies on the adapter's load-more footer.
    override fun showLoading() {
        if (_httpRefresh) {
            if (getPage() == 1) {
                if (srl_choose_audit_personnel?.isRefreshing == false) srl_choose_audit_personnel?.isRefreshing = true
            }
        } else {
            super.showLoading()
        }
    }
    // 重写loading隐藏方法,下拉刷新和请求框不是一个东西
    override fun hideLoading() {
        // After the first list refresh, _httpRefresh is never reset to false, so all later list
        // requests end here.
        if (_httpRefresh) { // 当前通过下拉刷新控件触发请求-隐藏对应控件
            if (srl_choose_audit_personnel?.isRefreshing == true) srl_choose_audit_personnel?.isRefreshing = false
            // 当前页数加载数据完成，设置Adapter为加载完成，可继续触发加载更多
            mAdapter.loadMoreModule.loadMoreComplete()

            // Calling with no argument resets the empty-view text to "暂无数据", replacing "搜索中..."
            // once a response arrives.
            updateEmptyViewTipValue() // 更新列表未数据显示状态
        } else super.hideLoading()
    }
    /**
     * 下拉刷新监听事件
     */
    private val mOnRefreshListener: SwipeRefreshLayout.OnRefreshListener by lazy {
        // This single listener is shared by the pull gesture, the keyboard search action, unit and
        // role selection, and the organization callback, so all of them restart from page 1 with
        // the current filters.
        SwipeRefreshLayout.OnRefreshListener {
            // 更新列表未数据显示状态
            updateEmptyViewTipValue("搜索中...")

            _httpRefresh = true
            // 重置page为首页
            _page = 1
            // 触发网络请求-人员信息
            mPresenter?.httpGetAuditPersonnel()
        }
    }

    /**
     * 初始化下拉刷新组件
     */
    private fun initSwipeRefreshLayout() {
        // The swipe gesture and the programmatic refreshes use the same listener instance, so they
        // behave the same way.
        srl_choose_audit_personnel?.setupDefaultColors()
        srl_choose_audit_personnel?.setOnRefreshListener(mOnRefreshListener)
    }
    /**
     * 初始化RecyclerView视图展示效果
     */
    private fun initRecyclerView() {
        rv_choose_audit_personnel?.let {
            it.layoutManager = LinearLayoutManager(it.context,RecyclerView.VERTICAL,false)
            it.adapter = mAdapter
        }
        // The empty view is inflated once and reused, so updateEmptyViewTipValue changes the text
        // the adapter shows.
        mAdapter.setEmptyView(mEmptyViewRoot)
        // A tap only updates the adapter's selection, which resultData reads later. In the
        // load-more listener below, a list that has reached _total stops paging. For example, with
        // _total 25 and 20 items loaded, page is incremented and requested. Before the first
        // response, _total is -1, so any load-more call ends immediately.
        mAdapter.setOnItemClickListener { _, _, position ->
            // 隐藏键盘
            hideKeyboard()
            // 更新选择
            mAdapter.updateSelect(position)
        }
        // 设置Adapter额外功能:加载更多事件监听器
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // 判断本地数据大小能否大于总数据量,如果大于总数据量不再请求网络
            if ( mAdapter.data.size >= _total ) {
                // 通知Adapter没有更多数据
                mAdapter.loadMoreModule.loadMoreEnd()
            } else { // 如果小于总数据量执行数据请求(本地数据量小于总数据量时还存在更多数据)
                // 累加page状态为下一页数据
                _page += 1
                // 触发网络请求-人员信息
                mPresenter?.httpGetAuditPersonnel()
            }
        }
    }

    private fun initEvent() {
        // 筛选条件展开收缩
        root_choose_audit_personnel_filter_title?.onClick {
            hideKeyboard()
            // Collapsing and expanding is driven by the arrow's selected state, not by a separate
            // flag.
            updateContentVisibility()
        }
        // 选择单位
        root_choose_audit_personnel_filter_content_unit?.onClick {
            hideKeyboard()
            // Clicks on this row do nothing when a fixed unit name was passed in. The role row
            // below follows the same rule.
            if (_fixedUnitName.isEmpty()) showChooseUnitInfoDialog()
        }
        // 选择角色
        root_choose_audit_personnel_filter_content_role?.onClick {
            hideKeyboard()
            if (_fixedRoleName.isEmpty()) showChooseRoleDialog()
        }
        // 确认选择并返回
        btn_choose_audit_personnel_confirm?.onClick {
            hideKeyboard()
            resultData()
        }
        // Only IME_ACTION_SEARCH starts a query. Other editor actions fall through untouched.
        et_choose_audit_personnel_filter_content_key?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    hideKeyboard()
                    // 触发Layout的下拉刷新进行页面查询
                    mOnRefreshListener.onRefresh()
                }
            }
            // Returning false lets the system also run its default handling for the action.
            false
        }
    }

    private fun setupDefault() {
        // Sizes the spacer to the status bar height so the toolbar content sits below it.
        space_choose_audit_personnel_status_bar?.layoutParams?.height = AppConfig.BarHelp.getStatusBarHeight()

        tv_view_grouping_sticky_label?.text = "筛选条件"

        tv_choose_audit_personnel_filter_content_key_label?.text = "关键字"
        et_choose_audit_personnel_filter_content_key?.setHint("请输入姓名/ERP号")

        tv_choose_audit_personnel_filter_content_unit_label?.text = "单位"
        tv_choose_audit_personnel_filter_content_unit_value?.let { tv ->
            tv.setHint(if (_fixedUnitName.isEmpty()) "点击选择" else "")
            // A fixed name clears the hint, shows the name itself, and uses color_text_3_default
            // to distinguish it from the selectable state. The role row uses the same rule.
            tv.setTextColor(ContextCompat.getColor(tv.context,if (_fixedUnitName.isEmpty()) R.color.color_text_1_default else R.color.color_text_3_default))
            tv.setText(_fixedUnitName)
        }

        tv_choose_audit_personnel_filter_content_role_label?.text = "角色"
        tv_choose_audit_personnel_filter_content_role_value?.let { tv ->
            tv.setHint(if (_fixedRoleName.isEmpty()) "点击选择" else "")
            tv.setTextColor(ContextCompat.getColor(tv.context,if (_fixedRoleName.isEmpty()) R.color.color_text_1_default else R.color.color_text_3_default))
            tv.setText(_fixedRoleName)
        }

        btn_choose_audit_personnel_confirm?.text = "确定"

        iv_choose_audit_personnel_filter_arrow?.skin { tintColor(R.attr.app_skin_theme_color) }
    }
    /**
     * Adapter对应的EmptyView
     */
    private val mEmptyViewRoot : View by lazy { LayoutInflater.from(this@ChooseAuditPersonnelActivity).inflate(R.layout.view_empty_data,null,false) }
    private fun updateEmptyViewTipValue(value: String = "") {
        // An empty argument falls back to "暂无数据".
        mEmptyViewRoot.findViewById<AppCompatTextView?>(R.id.tv_view_empty_data)?.text = value.takeIf { it.isNotEmpty() } ?: "暂无数据"
    }
    /**
     * 控制筛选内容显示状态
     */
    private fun updateContentVisibility() {
        iv_choose_audit_personnel_filter_arrow?.let { it.isSelected = !it.isSelected }
        // A selected arrow means collapsed: content is visible only while the arrow is not
        // selected.
        root_choose_audit_personnel_filter_content?.isVisible = iv_choose_audit_personnel_filter_arrow?.isSelected != true
    }
    /**
     * 角色内容更新
     */
    private fun updateFilterContentRoleValue( role : PlatJobTypeBean? ) {
        // 更新显示
        tv_choose_audit_personnel_filter_content_role_value?.text = role?.C_A ?: ""
        // 角色双向赋值,
        _selectRoleId = role?.N_A?.toString() ?: ""
    }
    // Returns the first role whose C_A equals the fixed name exactly, or null when the list has no
    // such entry.
    private fun getFixedRoleBean(): PlatJobTypeBean? {
        for (bean in _httpRoleDataList) {
            if (bean.C_A == _fixedRoleName) {
                return bean
            }
        }
        return null
    }
    /**
     * 单位内容更新
     */
    private fun updateFilterContentUnitValue( data : List<OrganizationalStructureBean> ) {
        // 覆盖记录最新数据
        _selectOrganizationalStructureDataList.clear()
        // The selection is replaced, not merged, so getNB always reflects the latest dialog
        // result.
        _selectOrganizationalStructureDataList.addAll(data)

        // 拼接单位名称
        val unitNameString = StringBuilder()
        // Names are joined with "-". For example, [A, B] shows "A-B".
        data.forEach {
            if (unitNameString.isNotEmpty()) unitNameString.append("-")
            unitNameString.append("${it.NAME}")
        }
        // 显示当前选择的单位字符串
        tv_choose_audit_personnel_filter_content_unit_value?.text = unitNameString
    }

    /**
     * 固定的机构信息
     */
    private fun getFixedUnitBean(): OrganizationalStructureBean? {
        // Matches by exact NAME and returns the first hit. It returns null before the organization
        // response or when no name matches.
        for (bean in _chooseUnitInfoHelp.httpDataList) {
            if (bean.NAME == _fixedUnitName) {
                return bean
            }
        }
        return null
    }

    /**
     * 显示单位选择框
     */
    private fun showChooseUnitInfoDialog() {
        // 判断网络请求是否获取到请求列表
        if (_chooseUnitInfoHelp.httpDataList.isNullOrEmpty()) { showMsg("未获取到单位信息!!!");return }
        // The callback replaces the unit selection and immediately runs a page-1 search with it.
        ChooseUnitInfoDialog.show(
            supportFragmentManager,
            _chooseUnitInfoHelp.httpDataList,
            QueryConditionParameter.type_choose_audit_personnel,
        ) { data ->
            LogUtils.d(data)
            // 选择的单位用于查询附加条件
            updateFilterContentUnitValue(data) // 更新前置显示
            mOnRefreshListener.onRefresh()
        }
    }
    /**
     * 显示角色选择框
     */
    private fun showChooseRoleDialog() {
        // 判断网络请求是否获取到请求列表，也有可能是网络请求失败导致的空列表
        if ( _httpRoleDataList.isNullOrEmpty() ) { showMsg("未获取到角色信息!!!");return }
        // 获取当前显示的角色
        val currentValue = tv_choose_audit_personnel_filter_content_role_value?.text?.toString() ?: ""
        // 默认选择索引
        var position = 0
        // 角色名称列表
        val roleList: ArrayList<String> = arrayListOf()
        // The last role whose name equals the shown text is preselected. If none matches, the
        // first entry is preselected. Roles without a name are not listed, so the picker's index
        // counts the named roles only.
        val namedRoleList = _httpRoleDataList.filter { !it.C_A.isNullOrEmpty() }
        // namedRoleList and roleList are filled in the same order, so a picker index maps directly
        // to a bean.
        namedRoleList.forEachIndexed { index, bean ->
            val roleName = bean.C_A ?: ""
            roleList.add(roleName)
            // 角色选择索引自动选择
            if (roleName == currentValue) position = index
        }
        // options1 indexes namedRoleList, not _httpRoleDataList, because unnamed roles were
        // dropped.
        val pvOptions = OptionsPickerBuilder(this) { options1, _, _, _ ->
            // 更新当前选择
            val bean = namedRoleList[options1]
            tv_choose_audit_personnel_filter_content_role_value?.text = bean.C_A ?: ""
            // 记录选择的角色id
            _selectRoleId = bean.N_A.toString()
            // 查一次数据
            mOnRefreshListener.onRefresh()

        }.setupDefault().setDecorView(root_choose_audit_personnel).build<String>()
        pvOptions.setTitleText("请选择角色")
        pvOptions.setPicker(roleList)
        // Preselects the computed index. For example, if the shown role is the third named role,
        // the picker opens on index 2.
        pvOptions.setSelectOptions(position)
        pvOptions.show(true)
    }
    /**
     * 当前选择的角色id
     */
    private var _selectRoleId = ""

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        // The keyword field supplies the window token, so this works wherever focus currently is.
        QMUIKeyboardHelper.hideKeyboard(et_choose_audit_personnel_filter_content_key)
    }

    /**
     * 返回数据
     */
    private fun resultData(){
        // -1 means nothing is selected, and the screen stays open with an error message.
        val position = mAdapter.getSelectPosition()
        if (position == -1){
            showError("请选择审核人员")
            return
        }
        val intent = Intent()
        // The selected adapter item is returned under "result_data" together with RESULT_OK, and
        // the activity then finishes.
        intent.putExtra("result_data",mAdapter.getItem(position))
        setResult(RESULT_OK,intent)
        finish()
    }

    // 当前请求的列表页码
    private var _page: Int = 1
}
