/*
 * Lists a user's pending items ("我的待办") or completed flows ("我的已办") in a paged, pull-to-refresh
 * RecyclerView, chosen by a boolean intent extra. A shared refresh listener resets paging and asks
 * the presenter for data. The presenter reports back through onGetDoneNoticeInfoSuccess and
 * onGetDoneFlowListSuccess, which fill the adapter. In pending mode the survey list arrives first
 * and replaces the adapter contents, then the flow list is requested and appended after it.
 * Load-more compares both server totals with the adapter size to decide whether another flow page
 * is needed, and item taps route through ARouter to a detail screen.
 */
package com.selreto.apps.chuanzhongHR.ui.waitHandle

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.DoneFlowListBean
import com.selreto.apps.chuanzhongHR.ui.leaveManage.LeaveManageDetailsActivity
import com.selreto.apps.chuanzhongHR.ui.survey.QuestionnaireSurveyActivity
import com.selreto.apps.chuanzhongHR.ui.waitHandle.adapter.WaitHandleAdapter
import com.selreto.apps.chuanzhongHR.ui.waitHandle.mvp.WaitHandleContract
import com.selreto.apps.chuanzhongHR.ui.waitHandle.mvp.WaitHandlePresenter
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.baselib.utils.FastClickUtil
import com.selreto.common.setupDefaultColors

/**
 *  类描述：我的待办 / 我的已办 . .
 */
class WaitHandleActivity : BaseMvpActivity<WaitHandleContract.View, WaitHandlePresenter>(),
    WaitHandleContract.View {

    private var _httpOver = false
    private val mAdapter by lazy { WaitHandleAdapter() }
    /**
     * Current flow-list page, 1-based. The presenter reads it through page, and only page 1 shows
     * the swipe spinner.
     */
    private var _page = 1
    /**
     * Server total of flow items. -1 means page 1 of the current refresh has not arrived yet.
     */
    private var _totalWaitHandle = -1
    /**
     * Server total of survey rows shown ahead of the flows. It starts at 0 and is only set by
     * onGetDoneNoticeInfoSuccess.
     */
    private var _totalSurvey = 0

    override val isWaitHandle: Boolean
        get() = intent.extras?.getBoolean(parameter_is_wait_handle, false) ?: false
    override val page: Int
        get() = _page

    override fun afterLayoutRes(): Int = R.layout.activity_wait_handle

    /**
     * Reruns the whole setup, so the title and listeners are applied again, and in done mode a
     * refresh is issued.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        createLater()
    }

    override fun createPresenter(): WaitHandlePresenter = WaitHandlePresenter()

    override fun createLater() {
        setToolbarNavigationTitle(
            findViewById<ToolbarNavigationView>(R.id.toolbar_wait_handle),
            if (isWaitHandle) "我的待办" else "我的已办"
        )
        initSwipeRefreshLayout()
        initRecyclerView()
        // Done mode loads once here. Pending mode reloads in onStart instead, so it fetches again
        // each time the screen comes back to the foreground. Posting to the SwipeRefreshLayout
        // runs the refresh from the view's message queue, after the current setup returns.
        when (isWaitHandle) {
            false -> {
                findViewById<SwipeRefreshLayout>(R.id.srl_wait_handle)?.post {
                    mOnRefreshListener.onRefresh()
                }
            }
            else -> {}
        }

    }

    override fun onStart() {
        super.onStart()
        when (isWaitHandle) {
            true -> {
                findViewById<SwipeRefreshLayout>(R.id.srl_wait_handle)?.post {
                    mOnRefreshListener.onRefresh()
                }
            }
            else -> {}
        }
    }

    /**
     * In pending mode flow rows are always appended, so the survey rows set by
     * onGetDoneNoticeInfoSuccess stay at the top. In done mode page 1 replaces the list and later
     * pages append.
     */
    override fun onGetDoneFlowListSuccess(list: List<DoneFlowListBean.ListBean>?, total: Int) {
        _httpOver = true
        hideLoading()
        _totalWaitHandle = total
        when {
            isWaitHandle -> {
                mAdapter.addData(list ?: emptyList())
            }
            page == 1 -> {
                mAdapter.setList(list)
            }
            else -> {
                mAdapter.addData(list ?: emptyList())
            }
        }
        // An empty page ends load-more, while a null page does not.
        if (list?.isEmpty() == true) {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Replaces the adapter contents with the surveys, then chains the flow request, so a pending
     * refresh issues both calls in this order.
     */
    override fun onGetDoneNoticeInfoSuccess(list: List<DoneFlowListBean.ListBean>?, total: Int) {
        _totalSurvey = total
        mAdapter.setList(list)
        mPresenter?.httpGetDoneFlowList()
    }

    private fun initSwipeRefreshLayout() {
        findViewById<SwipeRefreshLayout>(R.id.srl_wait_handle)?.apply {
            setupDefaultColors()
            setOnRefreshListener(mOnRefreshListener)
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_wait_handle)?.apply {
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position).apply {
                // Done items open the flow form. Pending items open either a survey or a leave
                // audit, depending on isQuestionnaireSurvey.
                when (isWaitHandle) {
                    false -> {
                        jumpDoneFlowInfo(CID, N_A)
                    }
                    else -> {
                        when (isQuestionnaireSurvey()) {
                            true -> {
                                // Null PNA or RELATION values are passed as empty strings.
                                jumpQuestionnaireSurvey(PNA ?: "", RELATION ?: "")
                            }
                            else -> {
                                jumpLeaveManageDetailsAudit(CID, N_A.toString())
                            }
                        }
                    }
                }
            }
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            val listSize = mAdapter.data.size
            when {
                // Example: 3 surveys and 25 flows give 28. With 13 rows loaded, 28 > 13, so _page
                // becomes 2 and another flow page is requested; once 28 rows are in, loading ends.
                // While _totalWaitHandle is still -1, the sum is one less than the survey count,
                // so loading ends as soon as the surveys fill the list.
                _totalSurvey + _totalWaitHandle <= listSize -> {
                    mAdapter.loadMoreModule.loadMoreEnd()
                }
                else -> {
                    _httpOver = false
                    _page++
                    mPresenter?.httpGetDoneFlowList()
                }
            }
        }
        mAdapter.setEmptyView(R.layout.view_empty_data)
    }

    private val mOnRefreshListener by lazy {
        SwipeRefreshLayout.OnRefreshListener {
            // Back to page 1 before the request, since the presenter reads page and showLoading
            // checks it. The flow total is unknown until page 1 arrives, so load-more cannot ask
            // for page 2 beside it.
            _httpOver = false
            _page = 1
            _totalWaitHandle = -1
            // Pending mode starts with the survey request, whose callback then asks for flows.
            // Done mode asks for flows directly.
            when (isWaitHandle) {
                true -> {
                    mPresenter?.httpGetDoneNoticeInfo()
                }
                else -> {
                    mPresenter?.httpGetDoneFlowList()
                }
            }
            showLoading()
        }
    }

    /**
     * Only page 1 turns on the spinner, and only when a pull gesture has not already started it.
     * Later pages rely on the adapter's load-more footer.
     */
    override fun showLoading() {
        if (page == 1) {
            findViewById<SwipeRefreshLayout>(R.id.srl_wait_handle)?.let {
                if (!it.isRefreshing) {
                    findViewById<SwipeRefreshLayout>(R.id.srl_wait_handle)?.isRefreshing = true
                }
            }
        }
    }

    override fun hideLoading() {
        findViewById<SwipeRefreshLayout>(R.id.srl_wait_handle)?.let {
            if (it.isRefreshing) {
                findViewById<SwipeRefreshLayout>(R.id.srl_wait_handle)?.isRefreshing = false
            }
        }
        // Also marks the current load-more as complete, so the listener can fire again on the next
        // scroll to the end.
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    /**
     * 进入 流程表单详情
     */
    private fun jumpDoneFlowInfo(cid: Int, n_a: Int) {
        // Returns without navigating when FastClickUtil.isFastClickActivity is true for the given
        // key.
        if (FastClickUtil.isFastClickActivity("javaClass")) {
            return
        }
        ARouter.getInstance().build("/oil/activity/doneFlowInfo")
            .withString("parameter_n_a", n_a.toString())
            .withString("parameter_n_c", cid.toString()).navigation(this)
    }

    /**
     * 打开请假详情
     */
    private fun jumpLeaveManageDetailsAudit(cid: Int, nc: String) {
        if (FastClickUtil.isFastClickActivity(LeaveManageDetailsActivity::class.java.name)) {
            return
        }
        // The leave screen opens in audit mode, with the item's CID sent as an Int extra and its
        // N_A sent as a string.
        ARouter.getInstance()
            .build("/oil/activity/queryLeaveManageDetails")
            .withInt("parameter_extras_N_A", cid)
            .withString("parameter_extras_N_C", nc)
            .withBoolean("parameter_extras_is_audit", true)
            .navigation(this)
    }

    /**
     * 跳问卷调查
     */
    private fun jumpQuestionnaireSurvey(
        pna: String,
        na: String
    ) {
        if (FastClickUtil.isFastClickActivity(QuestionnaireSurveyActivity::class.java.name)) {
            return
        }
        ARouter.getInstance().build("/oil/activity/questionnaireSurvey")
            .withString("PARAMETER_N_A", na)
            .withString("PARAMETER_PNA", pna).navigation(this)
    }

    companion object {

        private const val parameter_is_wait_handle = "parameter_is_wait_handle"

        /**
         * Opens this screen through its route, storing isWaitHandle under the same extra key that
         * the isWaitHandle getter reads.
         */
        fun start(activity: Activity?, isWaitHandle: Boolean) {
            if (FastClickUtil.isFastClickActivity(WaitHandleActivity::class.java.name)) {
                return
            }
            ARouter.getInstance().build("/oil/activity/waitHandle")
                .withBoolean(parameter_is_wait_handle, isWaitHandle).navigation(activity)
        }
    }
}
