/*
 * Collects a leave request from the user (category, dates, reason, destination, up to three
 * approvers and image attachments) and submits it through a chain of requests. On submit,
 * isHttpSave validates the form. Each attachment is then uploaded and its id appended to a
 * comma-joined list, the record is saved, a workflow is added for it, and the record is saved
 * again with the flow id before the screen closes. mInsertLeaveSaveBean tells the two save
 * callbacks apart, and _isHttpOver gates showLoading/hideLoading so one indicator spans the whole
 * chain. The three helper presenters are created in createPresenter, attached in afterLayout and
 * detached in onDestroy.
 */
package com.selreto.apps.chuanzhongHR.ui.leaveManage.insert

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.TimeUtils
import com.draggable.library.extension.ImageViewerHelper
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.permissionx.guolindev.PermissionX
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.ChooseAuditPersonnelBean
import com.selreto.apps.chuanzhongHR.data.InsertLeaveAddFlowBean
import com.selreto.apps.chuanzhongHR.data.InsertLeaveSaveBean
import com.selreto.apps.chuanzhongHR.data.QueryFlowCheckBasicInfoBean
import com.selreto.apps.chuanzhongHR.mvp.FileUploadBean
import com.selreto.apps.chuanzhongHR.mvp.GetSystemSetTypeContract
import com.selreto.apps.chuanzhongHR.mvp.GetSystemSetTypePresenter
import com.selreto.apps.chuanzhongHR.mvp.GetUserInfoContract
import com.selreto.apps.chuanzhongHR.mvp.GetUserInfoPresenter
import com.selreto.apps.chuanzhongHR.mvp.SystemSetTypeBean
import com.selreto.apps.chuanzhongHR.mvp.UploadFileContract
import com.selreto.apps.chuanzhongHR.mvp.UploadFilePresenter
import com.selreto.apps.chuanzhongHR.mvp.UserInfoBean
import com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.help.InsertLeaveUiHelp
import com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.mvp.InsertLeaveContract
import com.selreto.apps.chuanzhongHR.ui.leaveManage.insert.mvp.InsertLeavePresenter
import com.selreto.apps.chuanzhongHR.ui.personnel.ChooseAuditPersonnelActivity
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.baselib.utils.FastClickUtil
import com.selreto.common.adapter.GridItemPhotoAdapter
import com.selreto.common.adapter.GridItemPhotoBean
import com.selreto.common.decoration.AbelGridItemDecoration
import com.selreto.common.glide.GlideEngine
import com.selreto.common.glide.ImageCropEngine
import com.selreto.common.glide.ImageFileCompressEngine
import com.selreto.common.setupDefault
import com.selreto.common.showMessageDialog
import com.selreto.common.view.AbelEditText

/**
 * 请假管理 - 请假申请
 */
class InsertLeaveActivity : BaseMvpActivity<InsertLeaveContract.View, InsertLeavePresenter>(), InsertLeaveContract.View,
    GetUserInfoContract.View, GetSystemSetTypeContract.View, UploadFileContract.View {

    //用户信息 - 申请人信息
    private var mGetUserInfoPresenter: GetUserInfoPresenter? = null

    //通过分类获取类别信息
    private var mGetSystemSetTypePresenter: GetSystemSetTypePresenter? = null

    //上传附件
    private var mUploadFilePresenter: UploadFilePresenter? = null

    //界面操作辅助类
    private val _uiHelp: InsertLeaveUiHelp by lazy { InsertLeaveUiHelp(this) }

    //记录选择的审批人层级
    private var _chooseAuditPersonnelLevel = -1

    //请假申请回调结果
    private var mInsertLeaveSaveBean: InsertLeaveSaveBean? = null

    //第一级审批人
    private var _chooseAuditPersonnelLevel1: ChooseAuditPersonnelBean.ListChildBean? = null

    //第二级审批人
    private var _chooseAuditPersonnelLevel2: ChooseAuditPersonnelBean.ListChildBean? = null

    //第三级审批人
    private var _chooseAuditPersonnelLevel3: ChooseAuditPersonnelBean.ListChildBean? = null

    //选择人员回调结果
    private var chooseAuditPersonnelLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * 获取上传文件的fileIds
     */
    private val _httpUploadFileIds: StringBuilder by lazy { StringBuilder() }

    /**
     * Only creates the helper presenters; they get their view in afterLayout, so any call on them
     * before that runs against an unattached presenter.
     */
    override fun createPresenter(): InsertLeavePresenter {
        mGetUserInfoPresenter = GetUserInfoPresenter()
        mGetSystemSetTypePresenter = GetSystemSetTypePresenter()
        mUploadFilePresenter = UploadFilePresenter()
        return InsertLeavePresenter()
    }

    override fun afterLayout() {
        super.afterLayout()
        // Safe-calls are used because the fields are nullable; they are non-null here since
        // createPresenter filled them.
        mGetUserInfoPresenter?.attachView(this)
        mGetSystemSetTypePresenter?.attachView(this)
        mUploadFilePresenter?.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each presenter is detached and then nulled, so any later `?.` call on it becomes a
        // no-op.
        mGetUserInfoPresenter?.detachView()
        mGetUserInfoPresenter = null
        mGetSystemSetTypePresenter?.detachView()
        mGetSystemSetTypePresenter = null
        mUploadFilePresenter?.detachView()
        mUploadFilePresenter = null
    }

    override fun createLater() {
        setToolbarNavigationTitle(findViewById<ToolbarNavigationView>(R.id.toolbar_insert_leave), "请假申请")//设置标题
        initRecyclerView()//初始化RecyclerView相关
        // The launcher must exist before any approver field can be tapped, so it is registered
        // before initEvent wires those clicks.
        initRegisterForActivityResult()//初始化ActivityResult相关的监听
        initEvent()//初始化相关事件监听

        //初始化UI显示
        _uiHelp.setupDefault()

        //获取申请人信息
        findViewById<RelativeLayout>(R.id.root_insert_leave)?.post {
            // Posted to the root view so the request starts after the view hierarchy is attached;
            // its success path calls httpHide to end the initial loading state.
            mGetUserInfoPresenter?.httpGetUserInfo(true)
        }
    }

    override fun afterLayoutRes(): Int = R.layout.activity_insert_leave

    /**
     * 初始化RecyclerView相关
     */
    private fun initRecyclerView() {
        // mAdapterEnclosure is lazy, so the first access here builds it, holding at most
        // photo_max_select_num attachments in the grid below.
        mAdapterEnclosure.apply {
            // Tapping the add cell closes the keyboard and asks for camera and storage
            // permissions; the picker opens only when all are granted.
            onClickInsertListener = {
                _uiHelp.hideKeyboard()
                applyPermission()//申请权限
            }
            onClickPreviewListener = { dataList, position ->
                val photoList = ArrayList<String>().apply {
                    // Only items whose isPhoto() is true go to the viewer, in their adapter order.
                    dataList.filter { it.isPhoto() }.forEach { add(it.path) }
                }
                ImageViewerHelper.showImages(this@InsertLeaveActivity, photoList, position, false)
            }
        }
        findViewById<RecyclerView>(R.id.rv_insert_leave_enclosure)?.apply {
            val itemSpace = resources.getDimension(R.dimen.dp_5).toInt()
            val itemDecoration = AbelGridItemDecoration(InsertLeaveUiHelp.photo_span_count, itemSpace)
            // addItemDecoration is not a GridLayoutManager method, so inside this apply it
            // resolves to the enclosing RecyclerView receiver.
            val layoutManager = GridLayoutManager(context, InsertLeaveUiHelp.photo_span_count, GridLayoutManager.VERTICAL, false).apply {
                addItemDecoration(itemDecoration)
            }
            setLayoutManager(layoutManager)
            setAdapter(mAdapterEnclosure)
            isNestedScrollingEnabled = false
        }
    }

    /**
     * 初始化ActivityResult相关的监听
     */
    private fun initRegisterForActivityResult() {
        // AndroidX rejects registration once the activity has reached STARTED, so this must run
        // during creation rather than on click.
        chooseAuditPersonnelLauncher = this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.apply {
                    val data = getParcelableExtra<ChooseAuditPersonnelBean.ListChildBean>("result_data")
                    if (data != null) {
                        // _chooseAuditPersonnelLevel is set by jumpChooseAuditPersonnel just
                        // before launching, so the returned person lands in the slot that was
                        // tapped; the initial -1 matches no slot and is ignored.
                        when (_chooseAuditPersonnelLevel) {
                            1 -> _chooseAuditPersonnelLevel1 = data
                            2 -> _chooseAuditPersonnelLevel2 = data
                            3 -> _chooseAuditPersonnelLevel3 = data
                            else -> {}
                        }
                    }
                }
                // Runs on every OK result, even one without "result_data", and repaints all three
                // approver labels.
                updateChooseAuditPersonnelValue()
            }
        }
    }

    /**
     * 初始化相关事件监听
     */
    private fun initEvent() {
        findViewById<ConstraintLayout>(R.id.root_insert_leave_category)?.setOnClickListener {
            _uiHelp.hideKeyboard()
            if (FastClickUtil.isFastClick()) return@setOnClickListener
            showApplyLeaveCategoryDialog()
        }
        findViewById<ConstraintLayout>(R.id.root_insert_leave_start_date)?.setOnClickListener {
            _uiHelp.hideKeyboard()//收起键盘
            showChooseDatePickerView()
        }
        findViewById<ConstraintLayout>(R.id.root_insert_leave_end_date)?.setOnClickListener {
            _uiHelp.hideKeyboard()//收起键盘
            showChooseDatePickerView(false)
        }
        findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_1_name_value)?.setOnClickListener {
            _uiHelp.hideKeyboard()//收起键盘
            jumpChooseAuditPersonnel(1)
        }
        findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_2_name_value)?.setOnClickListener {
            _uiHelp.hideKeyboard()//收起键盘
            jumpChooseAuditPersonnel(2)
        }
        findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_3_name_value)?.setOnClickListener {
            _uiHelp.hideKeyboard()//收起键盘
            jumpChooseAuditPersonnel(3)
        }
        findViewById<QMUIRoundButton>(R.id.btn_insert_leave_submit)?.onClick {
            _uiHelp.hideKeyboard()
            clickSave()
        }
    }

    override fun onGetUserInfoSuccess(bean: UserInfoBean?) {
        _uiHelp.updateApplyInfo(bean)
        httpHide()
    }

    /**
     * 更新选择的审核人
     */
    private fun updateChooseAuditPersonnelValue() {
        // Only slots that hold a person are written, so a level never chosen keeps whatever text
        // the layout or setupDefault gave it.
        _chooseAuditPersonnelLevel1?.apply {
            findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_1_name_value)?.apply {
                text = REALNAME ?: ""
            }
        }
        _chooseAuditPersonnelLevel2?.apply {
            findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_2_name_value)?.apply {
                text = REALNAME ?: ""
            }
        }
        _chooseAuditPersonnelLevel3?.apply {
            findViewById<AppCompatTextView>(R.id.tv_insert_leave_opinion_level_3_name_value)?.apply {
                text = REALNAME ?: ""
            }
        }
    }

    //请求是否结束
    private var _isHttpOver = false

    /**
     * 隐藏请求
     */
    private fun httpHide() {
        // Setting the flag first is required: hideLoading ignores calls while _isHttpOver is
        // false.
        _isHttpOver = true
        hideLoading()
    }

    /**
     * Together with hideLoading this keeps a single indicator across chained requests. While
     * _isHttpOver is false, hide calls are swallowed; once it is true, show calls are swallowed
     * until a new request resets the flag.
     */
    override fun showLoading() {
        if (!_isHttpOver) super.showLoading()
    }

    override fun hideLoading() {
        if (_isHttpOver) super.hideLoading()
    }

    /**
     * Ends loading, stores the categories and reopens the dialog, which now takes its picker
     * branch if the list is non-empty.
     */
    override fun onGetSystemSetTypeSuccess(list: List<SystemSetTypeBean>) {
        httpHide()
        _uiHelp.updateApplyLeaveCategoryDataList(list)
        showApplyLeaveCategoryDialog()
    }

    /**
     * 显示请假类别弹窗
     */
    private fun showApplyLeaveCategoryDialog(): Unit = if (_uiHelp.mApplyLeaveCategoryDataList.isEmpty()) {
        // The flag is reset so the loading state stays up until onGetSystemSetTypeSuccess or
        // showError calls httpHide.
        _isHttpOver = false
        mGetSystemSetTypePresenter?.httpGetSystemSetType("请假类别", "绩效考核薪酬策略")
        Unit
    } else {
        val category = _uiHelp.getApplyLeaveCategoryStr()
        val options = ArrayList<String>()
        var optionIndex = 0
        // Items with empty names are skipped, and optionIndex is counted in the filtered list. For
        // example, names ["年假", "", "病假"] with current category "病假" give options ["年假", "病假"] and
        // optionIndex 1.
        _uiHelp.mApplyLeaveCategoryDataList.indices.forEach { i ->
            val itemName = _uiHelp.mApplyLeaveCategoryDataList[i].name ?: ""
            if (itemName.isNotEmpty()) options.add(itemName)
            if (itemName.isNotEmpty() && itemName == category) optionIndex = options.size - 1
        }
        // position indexes the filtered options list, not mApplyLeaveCategoryDataList.
        val pickerView: OptionsPickerView<String> = OptionsPickerBuilder(this) { position, _, _, _ ->
            _uiHelp.updateApplyLeaveCategoryStr(options[position])
            // isApplyAnnualLeave returns an error text, or an empty string when the current choice
            // passes its checks.
            val errorMsg = _uiHelp.isApplyAnnualLeave()
            if (errorMsg.isNotEmpty()) showMessageDialog(message = errorMsg)
        }.setupDefault()
            .setDecorView(findViewById<RelativeLayout>(R.id.root_insert_leave))
            .build()
        pickerView.apply {
            setTitleText("请选择请假类型")
            setPicker(options)
            setSelectOptions(optionIndex)
            show(true)
        }
        Unit
    }

    /**
     * 显示日期选择器弹窗
     */
    private fun showChooseDatePickerView(isStart: Boolean = true) = if (FastClickUtil.isFastClick()) {
        //防抖操作
    } else _uiHelp.showChooseDatePickerView(findViewById<RelativeLayout>(R.id.root_insert_leave), isStart) {
        // After a date is picked, the same annual-leave check runs as after a category change.
        val msg = _uiHelp.isApplyAnnualLeave()
        if (msg.isNotEmpty()) showMessageDialog(message = msg)
    }

    /**
     * 点击保存
     */
    private fun clickSave() {
        // isHttpSave returns the first failing rule's message; showError also calls httpHide,
        // which clears any pending loading state.
        val msg: String = isHttpSave()
        if (msg.isNotEmpty()) showError(msg)
        else {
            //获取需要上传的附件路径与名字
            val httpUploadFilePaths = ArrayList<String>()
            val httpUploadFileNames =  ArrayList<String>()
            // Grid items with an empty path are left out of the upload.
            mAdapterEnclosure.data.indices.forEach {
                val path = mAdapterEnclosure.data[it].path
                if (path.isNotEmpty()) httpUploadFilePaths.add(path)
            }
            httpUploadFilePaths.indices.forEach {
                // Names are 1-based with a timestamp taken per item. For example, two files become
                // "附件1_<millis>" and "附件2_<millis>".
                val millis = System.currentTimeMillis()
                httpUploadFileNames.add("附件${it+1}_${millis}")
            }

            //开始上传请求数据-上传附件
            _isHttpOver = false
            // showLoading only shows when _isHttpOver is false, which is why the flag is reset on
            // the line before.
            showLoading()

            //添加附件为空，直接掉接口保存
            if (httpUploadFileNames.isEmpty()) {
                // With no attachments, _httpUploadFileIds is not cleared here, and C_O is sent
                // from its current content.
                httpSave()
            }
            //添加了附件，先上传附件在掉接口保存
            else {
                // Cleared so ids from an earlier attempt are not sent with this one.
                _httpUploadFileIds.clear()
                // Paths and names are parallel lists of equal length; each finished file calls
                // back onUploadSuccess.
                mUploadFilePresenter?.httpUpload(httpUploadFilePaths, httpUploadFileNames)
            }
        }
    }

    /**
     * 上传文件成功的回调
     */
    override fun onUploadSuccess(isOver: Boolean, fileBean: FileUploadBean?) {
        // A separator is added only after the first id. For example, ids 12 then 15 give "12,15".
        // A null fileBean appends an empty string.
        if (_httpUploadFileIds.isNotEmpty()) _httpUploadFileIds.append(",")
        _httpUploadFileIds.append(fileBean?.fileId ?: "")
        // isOver marks the last file; only then is the record saved, with all ids collected.
        if (isOver) httpSave()
    }

    /**
     * 掉接口保存相关逻辑
     */
    private fun httpSave() = _uiHelp.apply {
        // A record kept from an attempt whose flow failed is saved again under its id, and the
        // flow is then added for it, so a resubmit neither duplicates it nor skips the flow.
        val savedId = mInsertLeaveSaveBean?.N_A ?: ""
        // Clearing it makes the coming onSaveLeaveSuccess take its first branch, which requests
        // the flow.
        mInsertLeaveSaveBean = null
        // getNE() is sent as N_E. When it is "4", the remark is sent empty. jbID falls back to -1,
        // which isHttpSave already rejects.
        val category = getNE()
        val jbID = getApplyLeaveCategoryTypeBean()?.id ?: -1
        // These reads repeat the trimmed values isHttpSave has just checked as non-empty.
        val reason = findViewById<AbelEditText>(R.id.edit_insert_leave_apply_reason)?.run { text?.toString()?.trim() ?: "" } ?: ""
        val whereGo = findViewById<AbelEditText>(R.id.edit_insert_leave_where_go)?.run { text?.toString()?.trim() ?: "" } ?: ""
        val remark = findViewById<AbelEditText>(R.id.edit_insert_leave_remark)?.run { text?.toString()?.trim() ?: "" } ?: ""
        // The dates are sent as the text shown in the labels, in whatever format the date picker
        // in _uiHelp wrote.
        val startDate = findViewById<AppCompatTextView>(R.id.tv_insert_leave_start_date_value)?.run { this.text?.toString()?.trim() ?: "" } ?: ""
        val endDate = findViewById<AppCompatTextView>(R.id.tv_insert_leave_end_date_value)?.run { this.text?.toString()?.trim() ?: "" } ?: ""
        //调用接口
        mPresenter?.httpSaveLeave(
            C_A = reason,//事由
            C_B = whereGo,//去向
            C_C = if (category == "4") "" else remark,//备注 - 行政级别为4时为空
            C_J = mUserInfoBean?.C_C ?: "",
            C_K = mUserInfoBean?.LEVEL2 ?: "",
            C_L = mUserInfoBean?.KIND ?: "",
            C_M = mUserInfoBean?.C_D ?: "",
            C_N = mUserInfoBean?.U_D_F ?: "",
            C_O = _httpUploadFileIds.toString(),//附件
            D_A = startDate,//开始时间
            D_B = endDate,//结束时间
            D_D = TimeUtils.millis2String(System.currentTimeMillis())!!,//创建时间
            N_B = mUserInfoBean?.N_B ?: "",
            N_C = mUserInfoBean?.N_A.toString(),
            N_D = findViewById<AppCompatTextView>(R.id.tv_insert_leave_apply_day_number_value)?.run { this.text?.toString()?.trim() ?: "" } ?: "",//申请天数
            N_E = category,//行政级别
            N_F = "1",//请假
            N_H = jbID.toString(),//请假类别
            N_I = _chooseAuditPersonnelLevel1?.ID?.toString() ?: "",
            N_J = _chooseAuditPersonnelLevel2?.ID?.toString() ?: "",
            N_K = _chooseAuditPersonnelLevel3?.ID?.toString() ?: "",
            N_A = savedId,
        )
    }

    /**
     * 请假申请成功回调
     */
    override fun onSaveLeaveSuccess(data: InsertLeaveSaveBean?) {
        // A null mInsertLeaveSaveBean means this reply is the first save. The bean is stored, and
        // its N_A is used when onAddFlowSuccess saves again. A non-null bean means the reply is
        // for that second save.
        if (mInsertLeaveSaveBean == null) {
            mInsertLeaveSaveBean = data
            //接口请求结束后，再进行工作流程请求
            val flowName = (findViewById<AppCompatTextView>(R.id.tv_insert_leave_top_tip)?.run {
                text?.toString()?.trim()
            } ?: "") + "【${_uiHelp.mUserInfoBean?.C_C ?: ""}】"
            // The flow's next user is the level-1 approver. onAddFlowSuccess continues the chain.
            mPresenter?.httpAddFlow(
                depId = _uiHelp.mUserInfoBean?.N_B ?: "",
                flowKey = _uiHelp.getFlowKey(),
                flowName = flowName,
                nextUser = _chooseAuditPersonnelLevel1?.ID.toString(),
                opearId = _uiHelp.mUserInfoBean?.N_A.toString()
            )
        } else {
            // This branch handles the second save, after the flow id was written, so the chain
            // ends here and the screen closes.
            showMsg("请假申请成功")
            //请假申请成功，流程到这里就算结束了
            httpHide()
            finish()
        }
    }

    override fun showError(error: String) {
        // Every failure, whether from validation or from any request in the chain, ends the
        // loading gate through httpHide.
        super.showError(error)
        httpHide()
    }

    /**
     * 提交相关的数据验证
     */
    private fun isHttpSave(): String = _uiHelp.run {
        // The checks run in order and the first failure is returned, so the user sees one message
        // at a time; an empty string means everything passed.
        if (mUserInfoBean == null) return "未获取到申请人信息"
        // -1 stands for no category chosen, whether the bean or its id is missing.
        if (getApplyLeaveCategoryTypeBean()?.id ?: -1 == -1) return "请选择请假类别"
        val applyReason = findViewById<AbelEditText>(R.id.edit_insert_leave_apply_reason)?.run { this.text?.toString()?.trim() ?: "" } ?: ""
        if (applyReason.isEmpty()) return "请输入申请事由"
        val whereGo = findViewById<AbelEditText>(R.id.edit_insert_leave_where_go)?.run { this.text?.toString()?.trim() ?: "" } ?: ""
        if (whereGo.isEmpty()) return "请输入去向"
        val startDate = findViewById<AppCompatTextView>(R.id.tv_insert_leave_start_date_value)?.run { this.text?.toString()?.trim() ?: "" } ?: ""
        if (startDate.isEmpty()) return "请选择开始时间"
        val endDate = findViewById<AppCompatTextView>(R.id.tv_insert_leave_end_date_value)?.run { this.text?.toString()?.trim() ?: "" } ?: ""
        if (endDate.isEmpty()) return "请选择结束时间"
        // Levels 1 and 2 are always required. Level 3 is required only for N_E values "3" and "4".
        if (mApplyLeaveCategoryDataList.isEmpty()) return "未获取到请假类别"
        if (_chooseAuditPersonnelLevel1 == null) return "请选择审批人"
        if (_chooseAuditPersonnelLevel2 == null) return "请选择审批人"
        val annualLeaveErrorMsg = isApplyAnnualLeave()
        if (annualLeaveErrorMsg.isNotEmpty()) return annualLeaveErrorMsg
        // Only N_E values "1", "3" and "4" are accepted. Any other value, including empty, blocks
        // submission.
        when(getNE()) {
            "1", "3", "4" -> {}
            else -> return "未知的行政级别"
        }
        //行政级别为3或4时，需要选择第三级审批人
        if (getNE() == "3" || getNE() == "4") if (_chooseAuditPersonnelLevel3 == null) return "请选择审批人"
        // Counted the same way clickSave builds its upload list, by skipping empty paths.
        val attachmentPaths = ArrayList<String>().apply {
            mAdapterEnclosure.data.forEach { data -> if (data.path.isNotEmpty()) add(data.path) }
        }
        // isMustUploadEnclosure covers the category rule named in the message; such categories
        // need at least one attachment.
        if (_uiHelp.isMustUploadEnclosure() && attachmentPaths.isEmpty()) return "短期病假或长期病假必须上传附件"
        return ""
    }

    /**
     * The second save sends only the record id and the new flow id as N_G; its reply comes back to
     * onSaveLeaveSuccess in the else branch.
     */
    override fun onAddFlowSuccess(data: InsertLeaveAddFlowBean?) {
        mPresenter?.httpSaveLeave(
            N_A = mInsertLeaveSaveBean?.N_A ?: "",
            N_G = data?.N_A ?: ""
        )
    }

    /**
     * 申请相关权限
     */
    private fun applyPermission() {
        // Camera, write-storage and read-storage permissions are requested together; allGranted
        // needs every one.
        val permissionList: List<String> = listOf(
            Manifest.permission.CAMERA,                         //相机权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,         //存储权限
            Manifest.permission.READ_EXTERNAL_STORAGE           //读取权限
        )
        // Posted to the root view so the request dialog runs after pending UI work, such as the
        // keyboard hide issued just before.
        findViewById<RelativeLayout>(R.id.root_insert_leave)?.post {
            // explainReasonBeforeRequest shows the reason dialog before the system prompt, listing
            // the permissions still denied.
            PermissionX.init(this).permissions(permissionList).explainReasonBeforeRequest()
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(
                        deniedList,
                        "此功能需要获取您设备的摄像头与存储权限",
                        "同意"
                    )
                }.request { allGranted, _, _ ->
                    if (allGranted) showPictureSelector()
                    else QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("未能获取您设备的摄像头与存储权限，请前往设置开启").addAction("前往设置") { dialog, _ ->
                            dialog.dismiss()
                            // Opens this app's system settings page, the only route left once the
                            // user declines here.
                            PermissionUtils.launchAppDetailsSettings()
                        }.show()
                }
        }
    }

    /**
     * 打开图片选择器
     */
    private fun showPictureSelector() {
        // The gallery allows a single image at a time, with a camera entry, compression and
        // cropping engines. Each pick adds one grid item.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectionMode(SelectModeConfig.SINGLE) //单选
            .setImageSpanCount(3)               //每行显示个数
            .setImageEngine(GlideEngine.createGlideEngine())//图像加载引擎
            .setCompressEngine(ImageFileCompressEngine())
            .setCropEngine(ImageCropEngine(this))
            .isDisplayCamera(true)//是否显示拍照按钮
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Cancelling or returning nothing leaves the grid unchanged.
                    if (result.isNullOrEmpty()) return
                    result.firstOrNull()?.apply {
                        // The compressed file is used when compression ran, otherwise the original
                        // path.
                        val fileUrl = if (isCompressed) compressPath else path
                        val item = GridItemPhotoBean(fileUrl)
                        // The adapter was built with photo_max_select_num, which is the limit on
                        // how many items it holds.
                        mAdapterEnclosure.addData(item)
                    }
                }

                override fun onCancel() {}
            })
    }

    /**
     * Built lazily, so the first access, in initRecyclerView, creates it. The dp_4 dimension is
     * used as the corner radius.
     */
    private val mAdapterEnclosure: GridItemPhotoAdapter by lazy {
        val itemPhotoSpace = resources.getDimension(R.dimen.dp_4).toInt()
        GridItemPhotoAdapter(InsertLeaveUiHelp.photo_max_select_num, radius = itemPhotoSpace)
    }

    /**
     * These View callbacks come with InsertLeaveContract but are not used on this screen, so they
     * do nothing.
     */
    override fun onQueryFlowCheckBasicInfoSuccess(list: List<QueryFlowCheckBasicInfoBean>?) {}

    override fun onPassLeaveAuditSuccess(data: Any?) {}

    override fun onNoPassLeaveAuditSuccess(data: Any?) {}

    /**
     * 根据审批人层级获取固定的单位名称，没有则为空
     */
    private fun getChooseAuditPersonnelFixedUnitName(level: Int): String {
        // Only leaveChief 1 or 2 with level 2 or 3 give a fixed unit. For example, chief 2 at
        // level 3 gives "矿领导", while level 1 always gives "".
        val chief = _uiHelp.mLoginCacheUser?.leaveChief
        return when {
            chief == null -> ""
            chief == 1 && level == 2 -> "人事科（党委组织部）"
            chief == 1 && level == 3 -> "矿领导"
            chief == 2 && level == 2 -> "人事科（党委组织部）"
            chief == 2 && level == 3 -> "矿领导"
            else -> ""
        }
    }

    //根据审批人层级获取固定的职位名称，没有则为空
    private fun getChooseAuditPersonnelFixedRoleName(level: Int): String {
        // Same cases as the unit name, but the role depends on the chief value. For example, chief
        // 1 at level 2 gives "单位(部门)正职领导", and chief 2 at level 2 gives "单位(部门)副职领导".
        val chief = _uiHelp.mLoginCacheUser?.leaveChief
        return when {
            chief == null -> ""
            chief == 1 && level == 2 -> "单位(部门)正职领导"   //审批人级别2
            chief == 1 && level == 3 -> "矿领导正职"          //审批人级别3
            chief == 2 && level == 2 -> "单位(部门)副职领导"   //审批人级别2
            chief == 2 && level == 3 -> "分管矿领导"          //审批人级别3
            else -> ""
        }
    }

    /**
     * 跳转审批人
     */
    private fun jumpChooseAuditPersonnel(level: Int): Unit = if (FastClickUtil.isFastClickActivity(
            ChooseAuditPersonnelActivity::class.java.name
        )
    ) {
        //防抖操作
    } else {
        // Must be stored before launching, since the result callback reads it to choose which slot
        // to fill.
        _chooseAuditPersonnelLevel = level

        val intent = Intent(this, ChooseAuditPersonnelActivity::class.java)
        var fixedUnitName = "" //固定单位
        var fixedRoleName = "" //固定职位
        //请假模板为4时才有固定值
        if (_uiHelp.mLoginCacheUser?.leaveTemplate == 4) {
            // Fixed names apply only when leaveTemplate is 4; otherwise both extras go out as
            // empty strings.
            fixedUnitName = getChooseAuditPersonnelFixedUnitName(level)
            fixedRoleName = getChooseAuditPersonnelFixedRoleName(level)
        }
        // Both extras are always sent, empty when there is no fixed value.
        intent.putExtra("parameter_fixed_unit_name", fixedUnitName)
        intent.putExtra("parameter_fixed_role_name", fixedRoleName)
        chooseAuditPersonnelLauncher?.launch(intent)
        Unit
    }
}
