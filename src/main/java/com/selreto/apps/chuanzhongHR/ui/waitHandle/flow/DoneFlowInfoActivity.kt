/*
 * Shows the step-by-step record of one handled flow in a pull-to-refresh list. It needs two string
 * extras, and createLater checks them before any view is set up. The swipe gesture and the first
 * load use one shared listener that asks the presenter to fetch. The presenter returns its result
 * through onGetDoneFlowInfoSuccess into DoneFlowInfoAdapter, while showLoading and hideLoading
 * drive the swipe spinner.
 */
package com.selreto.apps.chuanzhongHR.ui.waitHandle.flow

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.LogUtils
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.DoneFlowInfoBean
import com.selreto.apps.chuanzhongHR.ui.waitHandle.flow.adapter.DoneFlowInfoAdapter
import com.selreto.apps.chuanzhongHR.ui.waitHandle.flow.mvp.DoneFlowInfoContract
import com.selreto.apps.chuanzhongHR.ui.waitHandle.flow.mvp.DoneFlowInfoPresenter
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.common.setupDefaultColors

class DoneFlowInfoActivity : BaseMvpActivity<DoneFlowInfoContract.View, DoneFlowInfoPresenter>(), DoneFlowInfoContract.View {

    companion object {
        /**
         * Intent extra keys; a caller must supply a non-empty string under both, or the screen
         * closes at once.
         */
        const val parameter_n_a = "parameter_n_a"
        const val parameter_n_c = "parameter_n_c"
    }

    private val mAdapter: DoneFlowInfoAdapter by lazy { DoneFlowInfoAdapter() }

    /**
     * The first load and pull-to-refresh share this one instance, so both take exactly the same
     * fetch path.
     */
    private val mOnRefreshListener: SwipeRefreshLayout.OnRefreshListener by lazy {
        SwipeRefreshLayout.OnRefreshListener {
            mPresenter?.httpGetDoneFlowInfo()
        }
    }

    override fun createPresenter(): DoneFlowInfoPresenter = DoneFlowInfoPresenter()

    override fun afterLayoutRes(): Int = R.layout.activity_done_flow_info

    override fun createLater() {
        // The getters return "" for a missing extra, so this one check covers both missing and
        // empty values. In either case it logs both values and finishes before the toolbar or list
        // are set up.
        if(getNA().isNullOrEmpty() || getNC().isNullOrEmpty()){
            LogUtils.e("parameter_n_a is 【${getNA()}】", "parameter_n_c is 【${getNC()}】")
            finish()
            return
        }
        setToolbarNavigationTitle(findViewById<ToolbarNavigationView>(R.id.toolbar_done_flow_info), "请假流程")
        initSwipeRefreshLayout()
        initRecyclerView()
        // Posting defers the first fetch until the swipe layout has been laid out, so showLoading
        // can show its spinner.
        findViewById<SwipeRefreshLayout>(R.id.srl_done_flow_info)?.post {
            mOnRefreshListener.onRefresh()
        }
    }

    /**
     * Exposed through the contract view; returns "" rather than null when there are no extras or
     * no value under the key.
     */
    override fun getNA(): String = intent?.extras?.getString(parameter_n_a, "") ?: ""

    override fun getNC(): String = intent?.extras?.getString(parameter_n_c, "") ?: ""

    override fun onGetDoneFlowInfoSuccess(result: MutableList<DoneFlowInfoBean>?) {
        // Replaces the whole list, so each refresh redraws every row rather than appending.
        mAdapter.setList(result)
    }

    private fun initSwipeRefreshLayout() {
        findViewById<SwipeRefreshLayout>(R.id.srl_done_flow_info)?.apply {
            setupDefaultColors()
            setOnRefreshListener(mOnRefreshListener)
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_done_flow_info)?.apply {
            adapter = mAdapter
        }
        // Shown whenever the adapter holds no items, including after a fetch that returns none.
        mAdapter.setEmptyView(R.layout.view_empty_data)
    }

    override fun showLoading() {
        findViewById<SwipeRefreshLayout>(R.id.srl_done_flow_info)?.apply {
            // Checked first so that repeated loading calls do not set the state again while it is
            // already refreshing.
            if (!isRefreshing) {
                isRefreshing = true
            }
        }
    }

    override fun hideLoading() {
        findViewById<SwipeRefreshLayout>(R.id.srl_done_flow_info)?.apply {
            if (isRefreshing) {
                isRefreshing = false
            }
        }
    }

}
