/*
 * Collects one monthly assessment entry in a dialog and sends it in two steps: confirm validates
 * the fields, shows loading and asks the user-info presenter to look the person up by ERP number,
 * and the lookup result is then passed to the main presenter, whose success callback dismisses the
 * dialog. Evaluation types are fetched only when the type picker is first opened; they are cached
 * in a list, and evaluateTypeId maps the shown name back to an id. The two helper presenters are
 * created with the main one, attached in afterLayout and detached in onDestroyView.
 */
package com.selreto.apps.chuanzhongHR.ui.examine.dialog

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.TimeUtils
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.elbelix.resources.SkinManagerUtil
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.mvp.GetSystemSetTypeContract
import com.selreto.apps.chuanzhongHR.mvp.GetSystemSetTypePresenter
import com.selreto.apps.chuanzhongHR.mvp.GetUserInfoContract
import com.selreto.apps.chuanzhongHR.mvp.GetUserInfoPresenter
import com.selreto.apps.chuanzhongHR.mvp.SystemSetTypeBean
import com.selreto.apps.chuanzhongHR.mvp.UserInfoBean
import com.selreto.apps.chuanzhongHR.ui.examine.dialog.mvp.InsertMonthlyExamineContract
import com.selreto.apps.chuanzhongHR.ui.examine.dialog.mvp.InsertMonthlyExaminePresenter
import com.selreto.baselib.ui.BaseMvpDialogFragment
import com.selreto.baselib.utils.FastClickUtil
import com.selreto.common.setupDefault
import kotlinx.android.synthetic.main.dialog_insert_monthly_examine.*

/**
 *  @description 创建月度考核dialog
 */

class InsertMonthlyExamineDialog : BaseMvpDialogFragment<InsertMonthlyExamineContract.View, InsertMonthlyExaminePresenter>()
    , InsertMonthlyExamineContract.View, GetUserInfoContract.View, GetSystemSetTypeContract.View {

    companion object {
        /**
         * Each call builds a new instance and uses the class name as the fragment tag.
         */
        fun show(fm: FragmentManager) {
            val dialog = InsertMonthlyExamineDialog()
            dialog.show(fm, dialog.javaClass.name)
        }
    }

    override fun afterLayoutRes(): Int = R.layout.dialog_insert_monthly_examine

    // Integer division runs before the multiply, so the remainder is dropped: 1922 / 4 = 480,
    // times 3 gives 1440.
    override fun settingHeight(): Int = resources.displayMetrics.heightPixels / 4 * 3

    // The helper presenters are created here so that afterLayout has them to attach.
    override fun createPresenter(): InsertMonthlyExaminePresenter {
        mGetUserInfoPresenter = GetUserInfoPresenter()
        mGetSystemSetTypePresenter = GetSystemSetTypePresenter()
        return InsertMonthlyExaminePresenter()
    }

    override fun afterLayout(view: View) {
        super.afterLayout(view)
        // The safe calls skip attaching when a field is null, as it is after onDestroyView has
        // cleared it.
        mGetUserInfoPresenter?.attachView(this)
        mGetSystemSetTypePresenter?.attachView(this)
    }

    // After this the helper fields stay null, so the attach calls in afterLayout do nothing unless
    // createPresenter runs again.
    override fun onDestroyView() {
        super.onDestroyView()
        if (mGetUserInfoPresenter != null) {
            mGetUserInfoPresenter!!.detachView()
            mGetUserInfoPresenter = null
        }
        if (mGetSystemSetTypePresenter != null) {
            mGetSystemSetTypePresenter!!.detachView()
            mGetSystemSetTypePresenter = null
        }
    }

    //用户信息
    private var mGetUserInfoPresenter: GetUserInfoPresenter? = null

    //系统类型
    private var mGetSystemSetTypePresenter: GetSystemSetTypePresenter? = null

    override fun createLater(view: View) {

        //初始化事件
        initEvent()

        //初始化默认
        setupDefault()

    }

    // Trimmed text, or an empty string when the view is not available.
    override val erp: String get() = et_dialog_insert_monthly_examine_erp?.text?.toString()?.trim() ?: ""

    //评价类型
    private val _evaluateTypeDataList: MutableList<SystemSetTypeBean> = mutableListOf()

    // Linear search for the first cached type whose name equals the shown text. With types {3,"A"}
    // and {5,"B"}, "B" gives 5; an empty label or an empty cache gives -1.
    override val evaluateTypeId: Int get() {
        var targetId = -1
        val evaluateType = getEvaluateType()
        for (item in _evaluateTypeDataList) {
            if (item.name == evaluateType) {
                targetId = item.id
                break
            }
        }
        return targetId
    }

    private fun getEvaluateType(): String = tv_dialog_insert_monthly_examine_evaluate_type?.text?.toString()?.trim() ?: ""

    override val evaluateContent: String get() = et_dialog_insert_monthly_examine_evaluate_content?.text?.toString()?.trim() ?: ""

    override val examineDeductMarks: String get() = et_dialog_insert_monthly_examine_examine_deduct_marks?.text?.toString()?.trim() ?: ""

    override val eventHappenDate: String get() = tv_dialog_insert_monthly_examine_event_happen_date?.text?.toString()?.trim() ?: ""

    override val eventDescription: String get() = et_dialog_insert_monthly_examine_event_description?.text?.toString()?.trim() ?: ""

    // Ends the loading that clickConfirm started before the lookup.
    override fun onInsertExamineSuccess() {
        hideLoading()
        showMsg("考核新增成功")
        dismiss()
    }

    // A null bean sends nothing, and ends the loading with a message.
    override fun onGetUserInfoSuccess(bean: UserInfoBean?) {
        bean?.let {
            // Here the insert is actually sent, using three values from the looked-up user, not
            // from the form fields.
            mPresenter?.httpInsertExamine(it.N_A, it.N_C, it.N_G)
        } ?: showError("未查询到该人员信息")
    }

    // The cache is replaced, not appended to, and the picker is opened again; this time
    // showEvaluateTypeDialog finds a non-empty list and builds it.
    override fun onGetSystemSetTypeSuccess(list: List<SystemSetTypeBean>) {
        _evaluateTypeDataList.clear()
        _evaluateTypeDataList.addAll(list)

        showEvaluateTypeDialog()
    }

    // Ending the loading here means both a failed request and the null-bean case above clear it.
    override fun showError(error: String) {
        super.showError(error)
        hideLoading()
    }

    private fun initEvent() {

        btn_dialog_insert_monthly_examine_close?.setOnClickListener { dismiss() }

        //评价类型
        root_dialog_insert_monthly_examine_evaluate_type?.setOnClickListener { showEvaluateTypeDialog() }

        //事件发生日期
        root_dialog_insert_monthly_examine_event_happen_date?.setOnClickListener { showEventHappenDatePickerView() }

        //确定
        btn_dialog_insert_monthly_examine_confirm?.setOnClickListener { clickConfirm() }
    }

    // Called with no receiver in createLater, so this member runs; the builder calls in the
    // pickers use the imported setupDefault instead.
    private fun setupDefault() {
        tv_dialog_insert_monthly_examine_erp_label?.text = "ERP编号"
        tv_dialog_insert_monthly_examine_evaluate_type_label?.text = "评价类型"
        tv_dialog_insert_monthly_examine_evaluate_content_label?.text = "评价内容"
        tv_dialog_insert_monthly_examine_examine_deduct_marks_label?.text = "考核奖扣分"
        tv_dialog_insert_monthly_examine_event_happen_date_label?.text = "事件发生日期"
        tv_dialog_insert_monthly_examine_event_description_label?.text = "事件描述"

        et_dialog_insert_monthly_examine_erp?.setHint("请输入ERP号")
        tv_dialog_insert_monthly_examine_evaluate_type?.setHint("请选择评价类型")
        et_dialog_insert_monthly_examine_evaluate_content?.setHint("请输入评价内容")
        et_dialog_insert_monthly_examine_examine_deduct_marks?.setHint("请输入考核奖扣分")
        tv_dialog_insert_monthly_examine_event_happen_date?.setHint("请选择发生日期")
        et_dialog_insert_monthly_examine_event_description?.setHint("请输入事件描述")

        tv_dialog_insert_monthly_examine_title?.apply {
            text = "月度考核"

            val radius = resources.getDimension(R.dimen.dp_2)
            // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the left side is rounded.
            val corner = floatArrayOf(radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius)

            // The drawable is built inside the callback from the theme color resource it gets;
            // disabling radius adjustment keeps the fixed radii instead of deriving them from the
            // view height.
            SkinManagerUtil.getInstance().getSkinThemeColor {
                val drawable = QMUIRoundButtonDrawable()
                drawable.setBgData(ColorStateList.valueOf(ContextCompat.getColor(context, it)))
                drawable.setCornerRadii(corner)
                drawable.setIsRadiusAdjustBounds(false)
                QMUIViewHelper.setBackgroundKeepingPadding(this, drawable)
            }
        }

        btn_dialog_insert_monthly_examine_confirm?.apply {
            text = "确定"

            val radius = resources.getDimension(R.dimen.dp_2)
            val corner = floatArrayOf(radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius)

            // Same left-rounded, theme-colored background as the title, with the padding kept.
            SkinManagerUtil.getInstance().getSkinThemeColor {
                val drawable = QMUIRoundButtonDrawable()
                drawable.setBgData(ColorStateList.valueOf(ContextCompat.getColor(context, it)))
                drawable.setCornerRadii(corner)
                drawable.setIsRadiusAdjustBounds(false)
                QMUIViewHelper.setBackgroundKeepingPadding(this, drawable)
            }
        }
    }

    private fun showEvaluateTypeDialog() {
        // With an empty cache the method only starts the fetch and returns;
        // onGetSystemSetTypeSuccess calls it again once the list has arrived.
        if (_evaluateTypeDataList.isEmpty()) {
            mGetSystemSetTypePresenter?.httpGetSystemSetType("评价类别", "绩效考核薪酬策略")
            return
        }
        val evaluateType = getEvaluateType()
        val dataList = mutableListOf<String>()
        // Stays 0, the first entry, when the shown type matches no loaded name. The index counts
        // the named entries only, as the picker lists them.
        var selectedIndex = 0
        for (item in _evaluateTypeDataList) {
            // Null names become empty strings and are left out of the picker.
            val cur = item.name ?: ""
            if (cur.isNotEmpty()) {
                dataList.add(cur)
            }
            if (cur.isNotEmpty() && cur == evaluateType) {
                // For names ["A", null, "B"] with "B" shown, dataList is ["A", "B"], so the index
                // is 1, not 2.
                selectedIndex = dataList.size - 1
            }
        }
        // options1 indexes dataList, not the cache, so only the name is stored; evaluateTypeId
        // maps it back to an id later.
        OptionsPickerBuilder(context) { options1, _, _, _ ->
            tv_dialog_insert_monthly_examine_evaluate_type?.text = dataList[options1]
        }
                .setupDefault()
                .setDecorView(root_dialog_insert_monthly_examine)
                .build<String>().apply {
                    setTitleText("请选择评价类型")
                    setPicker(dataList)
                    setSelectOptions(selectedIndex)
                    show(true)
                }
    }

    private fun showEventHappenDatePickerView() {
        // Only year, month and day are picked; the result is stored as yyyy-MM-dd, which
        // eventHappenDate reads back.
        TimePickerBuilder(context) { date, _ ->
            tv_dialog_insert_monthly_examine_event_happen_date.text = TimeUtils.millis2String(date.time, "yyyy-MM-dd")
        }
                .setupDefault()
                .setType(booleanArrayOf(
                        true, true, true,
                        false, false, false
                ))
                .setLabel("年", "月", "日", "", "", "")
                .setDecorView(root_dialog_insert_monthly_examine)
                .build().apply {
                    setTitleText("请选择事件发生日期")
                    show(true)
                }
    }

    private fun clickConfirm() {
        // A click that FastClickUtil reports as too soon after the last one is dropped, which
        // keeps a double tap from starting two lookups.
        if (FastClickUtil.isFastClick()) {
            return
        }

        val msg = isHttpSubmit()
        if (msg.isEmpty()) {
            showLoading()
            // The insert is not sent here; it starts from onGetUserInfoSuccess once the lookup by
            // ERP number returns.
            mGetUserInfoPresenter?.httpGetUserInfo(false, erp)
        } else {
            showMsg(msg)
        }
    }

    // Returns the message for the first empty required field, checked in the order shown, or an
    // empty string when all are filled. Evaluation content and event description are not checked,
    // and deduct marks are only checked for being non-empty. For example, with ERP filled and no
    // type chosen the result is "请选择评价类型", whatever the later fields hold.
    private fun isHttpSubmit(): String {
        when {
            erp.isEmpty() -> {
                return "请输入ERP编号"
            }
            getEvaluateType().isEmpty() -> {
                return "请选择评价类型"
            }
            examineDeductMarks.isEmpty() -> {
                return "请输入考核奖扣分"
            }
            eventHappenDate.isEmpty() -> {
                return "请选择事件发生日期"
            }
            else -> {
                return ""
            }
        }
    }

}
