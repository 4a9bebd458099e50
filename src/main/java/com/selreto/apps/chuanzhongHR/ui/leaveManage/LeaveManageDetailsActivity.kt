/*
 * Shows one leave request's details and, when opened for approval, lets the current approver pass
 * or reject it. Loading runs as a chain: leave info, then attachments if the bean lists any, then
 * the UI sections, then (approval mode only) the current flow node, then the audit nodes 审批1, 审批2
 * and, unless N_E is "1", 审批3. Three presenters share this activity as their view, and _isHttpOver
 * gates the loading indicator so it stays up across the whole chain. Passing saves the leave
 * record first and sends the pass call only after that succeeds; rejecting is one call; either
 * success closes the screen.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage

import android.content.Intent
import android.widget.Space
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.HttpFilesBean
import com.selreto.apps.chuanzhongHR.data.InsertLeaveAddFlowBean
import com.selreto.apps.chuanzhongHR.data.InsertLeaveSaveBean
import com.selreto.apps.chuanzhongHR.data.LeaveManageDetailsAuditBean
import com.selreto.apps.chuanzhongHR.data.LeaveManageDetailsBean
import com.selreto.apps.chuanzhongHR.data.QueryFlowCheckBasicInfoBean
import com.selreto.apps.chuanzhongHR.mvp.GetHttpFilesContract
import com.selreto.apps.chuanzhongHR.mvp.GetHttpFilesPresenter
import com.selreto.apps.chuanzhongHR.ui.leaveManage.adapter.LeaveManageDetailsAdapter
import com.selreto.apps.chuanzhongHR.ui.leaveManage.help.LeaveManageDetailsHelp
import com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.mvp.InsertLeaveContract
import com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.mvp.InsertLeavePresenter
import com.selreto.apps.chuanzhongHR.ui.leaveManage.mvp.LeaveManageDetailsContract
import com.selreto.apps.chuanzhongHR.ui.leaveManage.mvp.LeaveManageDetailsPresenter
import com.selreto.baselib.config.AppConfig
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.baselib.utils.FastClickUtil
import com.selreto.common.decoration.AbelLinearItemDecoration

class LeaveManageDetailsActivity : BaseMvpActivity<LeaveManageDetailsContract.View, LeaveManageDetailsPresenter>(),
    LeaveManageDetailsContract.View,InsertLeaveContract.View, GetHttpFilesContract.View {

    companion object {
        /**
         * Extra key for the int read by getNA; it is required, and its absence (-1) makes
         * createLater finish the activity.
         */
        const val parameter_extras_N_A = "parameter_extras_N_A"

        /**
         * Extra key for a string passed as-is to the flow-check query and the pass call; an empty
         * string is used when it is absent.
         */
        const val parameter_extras_N_C = "parameter_extras_N_C"

        /**
         * 是否是审批
         */
        const val parameter_extras_is_audit = "parameter_extras_is_audit"
    }

    /**
     * 是否是审批
     */
    private val isAudit by lazy {
        // Read once on first access and cached; false when the extras or the key are missing.
        intent.extras?.getBoolean(parameter_extras_is_audit, false) ?: false
    }

    /**
     * UI
     */
    private val _uiHelp by lazy {
        LeaveManageDetailsHelp()
    }

    /**
     * adapter
     */
    private val mAdapter by lazy {
        LeaveManageDetailsAdapter()
    }

    /**
     * 请求
     */
    private var mInsertLeavePresenter: InsertLeavePresenter?=null
    /**
     * Created in createPresenter, attached in afterLayout, detached and nulled in onDestroy; the
     * ?. calls make any request outside that window a no-op.
     */
    private var mGetHttpFilesPresenter:GetHttpFilesPresenter?=null

    /**
     * 数据
     */
    private var _detailsBean: LeaveManageDetailsBean? = null
    /**
     * False while a request chain runs; only httpHide sets it true, and showLoading and
     * hideLoading both consult it.
     */
    private var _isHttpOver = false

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent replaces the intent, so getNA and the N_C lookups read the new extras before
        // createLater reruns setup and the reload.
        setIntent(intent)
        createLater()
    }

    override fun createPresenter(): LeaveManageDetailsPresenter {
        mInsertLeavePresenter = InsertLeavePresenter()
        mGetHttpFilesPresenter = GetHttpFilesPresenter()
        return LeaveManageDetailsPresenter()
    }

    override fun afterLayout() {
        super.afterLayout()
        mInsertLeavePresenter?.attachView(this)
        mGetHttpFilesPresenter?.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mInsertLeavePresenter?.detachView()
        mInsertLeavePresenter = null
        mGetHttpFilesPresenter?.detachView()
        mGetHttpFilesPresenter = null
    }

    override fun afterLayoutRes() = R.layout.activity_leave_manage_details

    /**
     * The list, listeners and defaults are set up before httpRefresh, so responses always find an
     * adapter to fill.
     */
    override fun createLater() {
        // parameter_extras_N_A 必传
        if (getNA() == -1) {
            // -1 is the value getNA returns when the extra is missing, so there is no record to
            // load.
            LogUtils.e("parameter_extras_N_A <Int> is -1 ")
            finish()
            return
        }
        setToolbarNavigationTitle(findViewById<ToolbarNavigationView>(R.id.toolbar_leave_manage_details), "请假明细")
        initRecyclerView()
        initEvent()
        setupDefault()
        httpRefresh()
    }

    /**
     * 数据加载完成
     */
    private fun httpDetailsNext(fileList: List<HttpFilesBean>? = null) {
        // 更新人员信息
        _uiHelp.updatePersonnel(_detailsBean, mAdapter)

        // 更新请假信息
        _uiHelp.updateLeaveInfo(_detailsBean, fileList, mAdapter)

        // 插入审批
        _uiHelp.insertAuditInfo(_detailsBean, mAdapter)

        // When the bean's N_E equals "4" the remark section is left out; any other value,
        // including a null bean, adds it.
        if (_detailsBean?.N_E != "4"){
            // 插入备注
            _uiHelp.insertRemark(_detailsBean,mAdapter)
        }

        // In approval mode the audit chain waits until onQueryFlowCheckBasicInfoSuccess has built
        // the footer; otherwise it starts straight away.
        if (isAudit){
            // The int extra is sent as text, e.g. 42 becomes "42".
            val na = this.getNA().toString()
            mInsertLeavePresenter?.httpGetAuditFlowCheckBasicInfo(
                this.intent.extras?.getString(parameter_extras_N_C, "") ?: "",
                na
            )
        }else{
            // 获取审批
            mPresenter?.httpGetLeaveAudit("审批1")
        }
    }

    override fun getNA(): Int {
        // Returns -1 when the extras are null or the key is absent.
        return intent.extras?.getInt(parameter_extras_N_A, -1) ?: -1
    }

    /**
     * Empty until onGetLeaveInfoSuccess stores the bean.
     */
    override fun getNG() = _detailsBean?.N_G ?: ""

    override fun onGetLeaveInfoSuccess(data: LeaveManageDetailsBean?) {
        _detailsBean = data
        // A non-empty C_O triggers an attachment fetch whose success calls httpDetailsNext with
        // the list; otherwise the details render with no files.
        if ((data?.C_O ?: "").isNotEmpty()){
            mGetHttpFilesPresenter?.httpGetHttpFiles(data?.C_O ?: "")
        }else{
            httpDetailsNext()
        }
    }

    override fun onGetLeaveAuditSuccess(nodeName: String, data: LeaveManageDetailsAuditBean?) {
        // Each node handler renders its section and then requests the next one, so the nodes
        // arrive strictly in order; an unknown name matches no branch and leaves loading showing.
        when(nodeName){
            "审批1" ->{
                _uiHelp.updateAuditInfo(nodeName,data,mAdapter)
                mPresenter?.httpGetLeaveAudit("审批2")
            }
            "审批2" ->{
                _uiHelp.updateAuditInfo(nodeName,data,mAdapter)
                // With N_E "1" the chain ends after two nodes; e.g. N_E "2" goes on to 审批3.
                if (_detailsBean?.N_E == "1"){
                    httpHide()
                }else{
                    mPresenter?.httpGetLeaveAudit("审批3")
                }
            }
            "审批3" ->{
                // End of the chain: loading is released before the last section is rendered.
                httpHide()
                _uiHelp.updateAuditInfo(nodeName,data,mAdapter)
            }
        }
    }

    override fun onGetHttpFilesSuccess(list: MutableList<HttpFilesBean>?) {
        httpDetailsNext(list)
    }

    override fun onAddFlowSuccess(data: InsertLeaveAddFlowBean?) {

    }

    override fun onQueryFlowCheckBasicInfoSuccess(list: List<QueryFlowCheckBasicInfoBean>?) {
        // Only the first entry of the list drives the footer; when createFooterView returns null
        // any existing footer is kept.
        _uiHelp.updateAuditFlowCheckBasicInfoList(list,mAdapter)

        val footerView = _uiHelp.createFooterView(list?.firstOrNull(), this){
            clickBtnFooterListener()
        }
        if (footerView!=null){
            // Old footers are removed first so a reload does not stack buttons.
            mAdapter.removeAllFooterView()
            mAdapter.setFooterView(footerView)
        }

        // Starts the audit-node chain only after the footer is in place.
        mPresenter?.httpGetLeaveAudit("审批1")
    }

    override fun onPassLeaveAuditSuccess(data: Any?) {
        httpHide()
        showMsg("审批已通过")
        finish()
    }

    override fun onNoPassLeaveAuditSuccess(data: Any?) {
        httpHide()
        showMsg("审批已拒绝")
        finish()
    }

    override fun onSaveLeaveSuccess(data: InsertLeaveSaveBean?) {
        // Second step of passing: runs only after the save succeeds, using the next user and node
        // ids of the flow-check entry held in the adapter plus the comment typed there; missing
        // ids are sent as empty strings.
        mInsertLeavePresenter?.httpPassLeaveAudit(
            getNG(),
            intent.extras?.getString(parameter_extras_N_C, "") ?: "",
            _uiHelp.getAuditFlowCheckBasicInfoBean(mAdapter)?.NEXTUSERID ?: "",
            _uiHelp.getAuditFlowCheckBasicInfoBean(mAdapter)?.NEXTNODEID ?: "",
            _uiHelp.getAuditInfoApprovalComment(mAdapter)
        )
    }

    /**
     * loading
     */
    override fun showError(error: String) {
        super.showError(error)
        // Any failed request ends the chain; marking it over lets hideLoading actually hide.
        httpHide()
    }

    override fun showLoading() {
        // Once the chain is marked over, no new indicator is shown.
        if (!_isHttpOver) {
            super.showLoading()
        }
    }

    override fun hideLoading() {
        // hideLoading calls that arrive mid-chain are ignored; the indicator goes away only after
        // httpHide sets the flag.
        if (_isHttpOver) {
            super.hideLoading()
        }
    }

    private fun initRecyclerView(){
        findViewById<RecyclerView>(R.id.rv_leave_manage_details)?.apply {
            addItemDecoration(AbelLinearItemDecoration(0).apply {
                // Adds spacing after the last item only.
                setLastSpacing(resources.getDimension(R.dimen.dp_20).toInt())
            })
            adapter = mAdapter
        }
        // Seeds the adapter with the helper's list; the later update and insert calls on _uiHelp
        // work on this adapter.
        mAdapter.setList(_uiHelp.getListBean())
        /**
         * 审批点击事件
         */
        mAdapter.setClickAuditListener {
            // Tapping the audit item opens the pass/reject dialog.
            showAuditFlowDialog()
        }
    }

    private fun initEvent(){
        findViewById<AppCompatTextView>(R.id.btn_leave_manage_details_look_flow)?.setOnClickListener {
            jumpDoneFlowInfo()
        }
    }

    private fun setupDefault(){
        // Sizes the Space to the status bar height so the content below starts under it.
        findViewById<Space>(R.id.space_leave_manage_details_status_bar)?.layoutParams?.height = AppConfig.BarHelp.getStatusBarHeight()
        findViewById<AppCompatTextView>(R.id.btn_leave_manage_details_look_flow)?.setText("流程")
    }

    private fun httpRefresh(){
        // Reset so that showLoading is honoured and hideLoading ignored until the chain ends.
        _isHttpOver = false
        showLoading()
        // Posted to the root view so the request runs later on the UI thread, after the indicator
        // is shown; if the root view is missing nothing is requested.
        findViewById<ConstraintLayout>(R.id.root_leave_manage_details)?.post {
            mPresenter?.httpGetLeaveInfo(isAudit)
        }
    }

    /**
     * 流程通过
     */
    private fun httpPassAuditFlow(){
        _isHttpOver = false
        showLoading()
        findViewById<ConstraintLayout>(R.id.root_leave_manage_details)?.post {

            // 销假、归档节点 记录当前时间
            val backTime = if ((_uiHelp.getAuditFlowCheckBasicInfoBean(mAdapter)?.NODENA == "销假")
                || (_uiHelp.getAuditFlowCheckBasicInfoBean(mAdapter)?.NODENA == "归档")
            ) {
                TimeUtils.millis2String(System.currentTimeMillis())
            } else {
                ""
            }

            // First step of passing: resends the loaded record's fields unchanged (null becomes
            // empty) plus D_C; onSaveLeaveSuccess then sends the pass call.
            mInsertLeavePresenter?.httpSaveLeave(
                _detailsBean?.C_A ?: "",
                _detailsBean?.C_B ?: "",
                _detailsBean?.C_C ?: "",
                _detailsBean?.C_E ?: "",
                _detailsBean?.C_F ?: "",
                _detailsBean?.C_G ?: "",
                _detailsBean?.C_J ?: "",
                _detailsBean?.C_K ?: "",
                _detailsBean?.C_L ?: "",
                _detailsBean?.C_M ?: "",
                _detailsBean?.C_N ?: "",
                D_A = _detailsBean?.D_A ?: "",
                D_B = _detailsBean?.D_B ?: "",
                D_C = backTime,
                N_B = _detailsBean?.N_B ?: "",
                N_C = _detailsBean?.N_C ?: "",
                N_D = _detailsBean?.N_D ?: "",
                N_E = _detailsBean?.N_E ?: "",
                N_F = _detailsBean?.N_F ?: "",
                N_H = _detailsBean?.N_H ?: "",
                N_I = _detailsBean?.N_I ?: "",
                N_J = _detailsBean?.N_J ?: "",
                N_K = _detailsBean?.N_K ?: "",
                N_A = _detailsBean?.N_A ?: "",
                N_G = _detailsBean?.N_G ?: ""
            )
        }
    }

    /**
     * 流程拒绝
     */
    private fun httpNoPassAuditFlow(){
        _isHttpOver = false
        showLoading()
        findViewById<ConstraintLayout>(R.id.root_leave_manage_details)?.post {
            // Rejection sends only N_G and the comment, with no save step;
            // onNoPassLeaveAuditSuccess then closes the screen.
            mInsertLeavePresenter?.httpNoPassLeaveAudit(
                getNG(),
                _uiHelp.getAuditInfoApprovalComment(mAdapter)
            )
        }
    }

    /**
     * hide
     */
    private fun httpHide(){
        // The only place the flag becomes true.
        _isHttpOver = true
        hideLoading()
    }

    /**
     * 审批点击
     */
    private fun clickBtnFooterListener(){
        val nodena = _uiHelp.getAuditFlowCheckBasicInfoBean(mAdapter)?.NODENA ?: ""
        // With no current node, e.g. before the flow check has loaded, the tap does nothing.
        if (nodena.isEmpty()){
            return
        }
        // The message names the node, and only the pass action starts httpPassAuditFlow.
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("温馨提示")
            .setMessage("是否确定${nodena}通过？")
            .addAction("取消") { dialog, index -> dialog?.dismiss() }
            .addAction("通过") { dialog, index ->
                dialog?.dismiss()
                httpPassAuditFlow()
            }
            .show()
    }
    private fun showAuditFlowDialog(){
        // Unlike the footer dialog, this one offers reject as well as pass and needs no node name.
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle("温馨提示")
            .setMessage("是否确定审批通过？")
            .addAction("不通过") { dialog, index ->
                dialog?.dismiss()
                httpNoPassAuditFlow()
            }.addAction("通过") { dialog, index ->
                dialog?.dismiss()
                httpPassAuditFlow()
            }.show()
    }

    /**
     * 跳转流程页面
     */
    private fun jumpDoneFlowInfo() {
        // Before the details load there are no ids to pass on.
        if (_detailsBean == null){
            showMsg("未获取到请假数据")
            return
        }
        // Repeated taps are dropped by FastClickUtil using a fixed key.
        if (FastClickUtil.isFastClickActivity("javaClass")) {
            return
        }
        // The route gets N_A under parameter_n_a and N_G under parameter_n_c.
        ARouter.getInstance().build("/oil/activity/doneFlowInfo")
            .withString("parameter_n_a", _detailsBean?.N_A)
            .withString("parameter_n_c", _detailsBean?.N_G)
            .navigation(this)
    }
}
