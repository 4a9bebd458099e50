/*
 * Shows the bonus detail list for one employee; the screen is opened through a router path with a
 * type, a query month range and an ERP value as intent extras. The getters read those extras back
 * for the presenter contract and fall back to -1 or an empty string. createLater closes the screen
 * when the ERP value is empty. Otherwise it sets the title, binds the adapter and, once the root
 * view is laid out, asks the presenter to load. The result arrives in
 * onGetSalaryBonusDetailsSuccess and replaces the adapter's list.
 */
package com.selreto.apps.chuanzhongHR.ui.salary

import android.content.Context
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.SalaryBonusDetailsBean
import com.selreto.apps.chuanzhongHR.ui.salary.adapter.SalaryBonusDetailsAdapter
import com.selreto.apps.chuanzhongHR.ui.salary.mvp.SalaryBonusDetailsContract
import com.selreto.apps.chuanzhongHR.ui.salary.mvp.SalaryBonusDetailsPresenter
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.baselib.utils.FastClickUtil

/**
 * ⦁　类名: SalaryBonusDetailsActivity
 * ⦁　说明：薪酬福利 - 奖金明细
 */
class SalaryBonusDetailsActivity : BaseMvpActivity<SalaryBonusDetailsContract.View, SalaryBonusDetailsPresenter>(),
    SalaryBonusDetailsContract.View {
    /**
     * 页面列表Adapter
     */
    private val mAdapter: SalaryBonusDetailsAdapter by lazy { SalaryBonusDetailsAdapter() }

    override fun createPresenter(): SalaryBonusDetailsPresenter = SalaryBonusDetailsPresenter()

    override fun afterLayoutRes(): Int = R.layout.activity_salary_bonus_details

    /**
     * The safe calls and the elvis cover an intent with no extras at all, so that case gives -1,
     * the same value as a missing key.
     */
    override fun getType(): Int = intent?.extras?.getInt(parameter_type, -1) ?: -1

    override fun getQueryStartMonth(): String = intent?.extras?.getString(parameter_query_start_month, "") ?: ""

    override fun getQueryEndMonth(): String = intent?.extras?.getString(parameter_query_end_month, "") ?: ""

    /**
     * Bundle.getString with a default also returns the default when the key holds null, so a null
     * erp passed to start becomes "" here and makes createLater close the screen.
     */
    override fun getERP(): String = intent?.extras?.getString(parameter_erp, "") ?: ""

    override fun createLater() {
        // This runs before any view setup, so an activity without an ERP value never binds the
        // list or sends a request.
        if (getERP().isEmpty()) {
            LogUtils.e("parameter_erp is null")
            finish()
            return
        }
        setToolbarNavigationTitle(
            findViewById<ToolbarNavigationView>(R.id.toolbar_salary_bonus_details),
            "奖金明细",
        )
        initRecyclerView()
        // Posting to the root view delays the request until after the first layout pass; if the
        // root view is not found, no request is made.
        findViewById<LinearLayoutCompat?>(R.id.root_salary_bonus_details)?.post {
            mPresenter?.httpGetSalaryBonusDetails()
        }
    }

    override fun onGetSalaryBonusDetailsSuccess(list: MutableList<SalaryBonusDetailsBean>?) {
        // setList replaces the whole list instead of appending to it; a null or empty result
        // leaves the empty view from initRecyclerView on screen.
        mAdapter.setList(list)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView?>(R.id.rv_salary_bonus_details)?.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.view_empty_data)
    }

    companion object {
        private const val parameter_type = "parameter_type"
        const val parameter_query_start_month = "parameter_query_start_month"
        const val parameter_query_end_month = "parameter_query_end_month"
        private const val parameter_erp = "parameter_erp"

        fun start(
            context: Context,
            type: Int,
            queryStartMonth: String?,
            queryEndMonth: String?,
            erp: String?
        ) {
            // Repeated taps that FastClickUtil judges too quick for this activity's class name
            // open nothing.
            if (FastClickUtil.isFastClickActivity(SalaryBonusDetailsActivity::class.java.name)) return
            ARouter.getInstance().build("/oil/activity/salaryBonusDetails")
                .withInt(parameter_type, type)
                .withString(parameter_query_start_month, queryStartMonth)
                .withString(parameter_query_end_month, queryEndMonth)
                .withString(parameter_erp, erp)
                .navigation(context)
        }
    }
}
