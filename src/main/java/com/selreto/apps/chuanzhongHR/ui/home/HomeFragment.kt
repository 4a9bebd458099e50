/*
 * Shows the HR home screen: a banner, a paged grid of query shortcuts, pending and done counts,
 * and the latest announcement, and opens query or task screens on taps. Besides its own presenter,
 * it owns a message presenter and a wait-handle presenter. These are created in createPresenter,
 * attached in afterLayout and released in onDestroyView. A pull or httpRefresh starts one request
 * chain: notice info, pending flows, done flows, then announcements, each sent from the previous
 * success callback. The shared flags isHttpOver and _isWaitHandle track where the chain is, so the
 * spinner stops only when the announcements arrive or an error ends the chain.
 */
package com.selreto.apps.chuanzhongHR.ui.home

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.DoneFlowListBean
import com.selreto.apps.chuanzhongHR.data.MessageBean
import com.selreto.apps.chuanzhongHR.ui.home.adapter.HomeTopContentAdapter
import com.selreto.apps.chuanzhongHR.ui.home.help.HomeFragmentUiHelp
import com.selreto.apps.chuanzhongHR.ui.home.mvp.HomeContract
import com.selreto.apps.chuanzhongHR.ui.home.mvp.HomePresenter
import com.selreto.apps.chuanzhongHR.ui.message.mvp.MessageContract
import com.selreto.apps.chuanzhongHR.ui.message.mvp.MessagePresenter
import com.selreto.apps.chuanzhongHR.ui.query.QueryConditionActivity
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionParameter
import com.selreto.apps.chuanzhongHR.ui.waitHandle.WaitHandleActivity
import com.selreto.apps.chuanzhongHR.ui.waitHandle.mvp.WaitHandleContract
import com.selreto.apps.chuanzhongHR.ui.waitHandle.mvp.WaitHandlePresenter
import com.selreto.apps.chuanzhongHR.utils.BannerHelp
import com.selreto.baselib.ui.BaseMvpFragment
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.common.setupDefaultColors
import com.selreto.common.view.AbelMarqueeTextView
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RoundLinesIndicator

/**
 * Implements three view contracts so the two extra presenters can call back into this same
 * fragment. Their callbacks update views through requireView, so they expect the view to exist.
 */
class HomeFragment : BaseMvpFragment<HomeContract.View, HomePresenter>(),
    HomeContract.View, MessageContract.View, WaitHandleContract.View {
    /** 用户数据更新前，请求是否完成 */
    private var isHttpOver: Boolean = false

    /**
     * Supplies the default banner and grid data, and holds _waitHandleTotal, the pending count
     * summed across two callbacks of one chain.
     */
    private val _uiHelp: HomeFragmentUiHelp by lazy { HomeFragmentUiHelp() }
    /**
     * Kept from initBanner so setupDefault can pass it to BannerHelp; it stays null if the layout
     * has no banner_home.
     */
    private var mBannerView: Banner<BannerHelp.BannerBean, BannerHelp.BannerCommonAdapter>? = null
    private val _bannerHelp: BannerHelp by lazy { BannerHelp() }
    /**
     * Indicator for the top grid, set in initContentRecyclerView; each use is null-checked because
     * findViewById may find nothing.
     */
    private var mTopContentIndicator: RoundLinesIndicator? = null
    /**
     * The scroll listener reads positions from this manager, so it must be the same instance that
     * is given to rv_home_top_content.
     */
    internal val mTopContentLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
    }
    private val mTopContentAdapter: HomeTopContentAdapter by lazy { HomeTopContentAdapter() }
    /**
     * Created in createPresenter and attached in afterLayout; they run the announcement and
     * pending/done requests and report back to this fragment.
     */
    private var mMessagePresenter: MessagePresenter? = null
    private var mWaitHandlePresenter: WaitHandlePresenter? = null
    override fun setValue() {
        httpRefresh()
    }

    /**
     * The extra presenters are made here but only attached after layout, so no request should go
     * through them before afterLayout.
     */
    override fun createPresenter(): HomePresenter {
        mMessagePresenter = MessagePresenter()
        mWaitHandlePresenter = WaitHandlePresenter()
        return HomePresenter()
    }

    override fun afterLayout(view: View) {
        super.afterLayout(view)
        mMessagePresenter?.attachView(this)
        mWaitHandlePresenter?.attachView(this)
    }

    /**
     * Order matters: views and listeners are set up and placeholders shown before the first
     * refresh is posted, so counts read 0 and the notice shows its empty text until replies
     * arrive.
     */
    override fun createLater(view: View) {
        setToolbarNavigationTitle(
            requireView().findViewById<ToolbarNavigationView>(R.id.toolbar_home), "首页", false
        )
        initSwipeRefreshLayout()
        initBanner(view)
        initContentRecyclerView(view)
        initEvent()

        setupDefault()
        httpRefresh()
    }

    /** 按一般逻辑，下拉刷新只调用一个接口，但由于涉及待办和已办，需要调用两个接口，故存此用于判断 */
    private var _isWaitHandle: Boolean = true

    /**
     * Read through the contract; it is true while the pending flow list is fetched and false for
     * the done flow list.
     */
    override val isWaitHandle: Boolean get() {
        return _isWaitHandle
    }

    /**
     * Called twice per chain. Example: notice info gave 3, the first call (pending) gets 5, so the
     * pending count shows 8 and the done list is requested; the second call gets 2, shows done as
     * 2 and moves on to announcements. The list itself is not displayed.
     */
    override fun onGetDoneFlowListSuccess(
        list: List<DoneFlowListBean.ListBean>?, total: Int
    ) {
        if (isWaitHandle) {
            _uiHelp._waitHandleTotal += total
            updateWaitHandleNumber(_uiHelp._waitHandleTotal)

            // The flag must flip before the request so that the reply goes to the else branch.
            _isWaitHandle = false
            mWaitHandlePresenter?.httpGetDoneFlowList()
        } else {
            updateDoneHandleNumber(total)

            mMessagePresenter?.httpGetIssuedAnnouncement()
        }
    }

    /**
     * First step of the chain: the total replaces any earlier pending count instead of adding to
     * it, so each refresh starts from this value.
     */
    override fun onGetDoneNoticeInfoSuccess(
        list: List<DoneFlowListBean.ListBean>?, total: Int
    ) {
        _uiHelp._waitHandleTotal = total
        updateWaitHandleNumber(_uiHelp._waitHandleTotal)

        // Set to true so the following flow list reply is counted as pending.
        _isWaitHandle = true
        mWaitHandlePresenter?.httpGetDoneFlowList()
    }

    /**
     * Only the first message is shown, as title:content. With C_A "A" and C_B "B" the text is
     * "A:B", and an empty C_A drops the colon. A null or empty list gives an empty string, which
     * updateNoticeContent replaces with the no-notice text.
     */
    override fun onGetIssuedAnnouncementSuccess(list: List<MessageBean>?) {
        val firstBean: MessageBean? = list?.firstOrNull()
        val sbTitle: StringBuilder = StringBuilder()
        val sbContent: StringBuilder = StringBuilder()
        sbTitle.append(firstBean?.C_A ?: "")
        if (sbTitle.isNotEmpty()) {
            sbTitle.append(":")
        }
        sbContent.append(firstBean?.C_B ?: "")

        updateNoticeContent(sbTitle.append(sbContent).toString())
        // Last step of the chain; it marks the chain finished so that hideLoading really stops the
        // spinner.
        httpOver()
    }

    override fun onGetAllAnnouncementSuccess(list: List<MessageBean>) {
    }

    /**
     * Turns the spinner on only if it is off, so repeated calls within one chain change nothing.
     */
    override fun showLoading() {
        if (requireView().findViewById<SwipeRefreshLayout?>(R.id.srl_home)?.isRefreshing == false) {
            requireView().findViewById<SwipeRefreshLayout?>(R.id.srl_home)?.isRefreshing = true
        }
    }

    /**
     * Ignored until isHttpOver is set, so any hide call made mid-chain leaves the spinner running
     * until the last reply or an error.
     */
    override fun hideLoading() {
        if (isHttpOver) {
            if (requireView().findViewById<SwipeRefreshLayout?>(R.id.srl_home)?.isRefreshing == true) {
                requireView().findViewById<SwipeRefreshLayout?>(R.id.srl_home)?.isRefreshing = false
            }
        }
    }

    /**
     * An error ends the chain, since each next request is sent only from a success callback;
     * marking it over lets the spinner stop.
     */
    override fun showError(error: String) {
        super.showError(error)
        isHttpOver = true
        hideLoading()
    }

    /**
     * A user pull calls mOnRefreshListener directly, and SwipeRefreshLayout sets isRefreshing
     * itself in that case.
     */
    private fun initSwipeRefreshLayout() {
        requireView().findViewById<SwipeRefreshLayout?>(R.id.srl_home)?.apply {
            this.setupDefaultColors()
            setOnRefreshListener(mOnRefreshListener)
        }
    }

    /**
     * Ties the banner to this fragment's lifecycle and lets BannerHelp configure it; its data
     * comes later from setupDefault.
     */
    private fun initBanner(view: View) {
        view.findViewById<Banner<BannerHelp.BannerBean, BannerHelp.BannerCommonAdapter>?>(R.id.banner_home)
            ?.apply {
                mBannerView = this
                addBannerLifecycleObserver(this@HomeFragment)

                _bannerHelp.bindingBanner(this)
            }
    }

    private fun initContentRecyclerView(view: View) {
        // Configured by hand because this indicator follows a RecyclerView, not a Banner.
        view.findViewById<RoundLinesIndicator?>(R.id.indicator_home_top_content)?.apply {
            mTopContentIndicator = this

            this.indicatorConfig?.apply {
                //圆角直径在高度基础上
                val normalWH: Int = resources.getDimension(R.dimen.dp_2).toInt()
                val selectedW: Int = resources.getDimension(R.dimen.dp_5).toInt()

                // Not attached to a banner, so it moves only through
                // updateTopContentAdapterDataList and the scroll listener.
                this.isAttachToBanner = false
                this.gravity = IndicatorConfig.Direction.CENTER
                this.margins = IndicatorConfig.Margins()
                // Unselected marks use dp_5 for both width and gap, selected ones use dp_15, and
                // all are dp_2 high.
                this.indicatorSpace = selectedW
                this.normalWidth = selectedW
                this.normalColor = ContextCompat.getColor(
                    view.context, R.color.home_top_content_indicator_normal_color
                )
                this.selectedWidth = resources.getDimension(R.dimen.dp_15).toInt()
                this.selectedColor = ContextCompat.getColor(
                    view.context, R.color.home_top_content_indicator_select_color
                )
                this.height = normalWH
                // Half the height, so each mark has fully rounded ends.
                this.radius = normalWH / 2
            }
        }
        requireView().findViewById<RecyclerView?>(R.id.rv_home_top_content)?.apply {
            this.layoutManager = mTopContentLayoutManager
            this.adapter = mTopContentAdapter
            //初始化另外的工具类。
            val snapHelper = PagerSnapHelper()
            // Snaps to one item per swipe, so the grid pages like a pager.
            snapHelper.attachToRecyclerView(this)
            addOnScrollListener(mTopContentRvScrollListener)
        }
        // Each click carries the item's type, which jumpQueryConditionActivity maps to a query
        // screen.
        mTopContentAdapter.setChildClickListener { childBean ->
            jumpQueryConditionActivity(childBean.type)
        }
    }

    /**
     * Both cards open WaitHandleActivity; the pending card passes true and the done card passes
     * false.
     */
    private fun initEvent() {
        requireView().findViewById<ConstraintLayout?>(R.id.root_home_mine_wait_handle)
            ?.setOnClickListener {
                WaitHandleActivity.start(activity, true)
            }

        requireView().findViewById<ConstraintLayout?>(R.id.root_home_mine_done_handle)
            ?.setOnClickListener {
                WaitHandleActivity.start(activity, false)
            }
    }

    /** 采用默认数据 */
    private fun setupDefault() {
        //更新轮播图
        _bannerHelp.updateBannerData(mBannerView, _uiHelp.makeBannerData())
        //更新顶部九宫格
        updateTopContentAdapterDataList()
        //待办
        requireView().findViewById<AppCompatTextView?>(R.id.tv_home_mine_wait_handle_title)
            ?.text = "我的待办"
        requireView().findViewById<AppCompatTextView?>(R.id.tv_home_mine_done_handle_title)
            ?.text = "我的已办"
        // Placeholder counts of 0, replaced when the chain replies.
        updateWaitHandleNumber()
        updateDoneHandleNumber()
        //全员公告
        requireView().findViewById<AppCompatTextView?>(R.id.tv_home_notice_title)
            ?.text = "通知公告"
        updateNoticeContent()
    }

    /**
     * Runs on a user pull and through httpRefresh. It only starts the chain; the later steps
     * follow from the success callbacks.
     */
    private val mOnRefreshListener by lazy {
        SwipeRefreshLayout.OnRefreshListener {
            //重置为 未完成
            isHttpOver = false

            // First request; its callback onGetDoneNoticeInfoSuccess resets the pending count and
            // continues the chain.
            mWaitHandlePresenter?.httpGetDoneNoticeInfo()
        }
    }

    /** 请求：1.待办信息，2.已办信息，3.消息通知信息 */
    private fun httpRefresh() {
        // Uses view rather than requireView, so a call made while there is no view does nothing.
        view?.findViewById<SwipeRefreshLayout?>(R.id.srl_home)?.apply {
            // Calling the listener directly does not set isRefreshing, so it is set here. Posting runs it
            // after the current pass, once the views are laid out. The first show asks twice (createLater
            // and the pager's page 0), and two chains at once would mix their counts: a running one is kept.
            post { if (!isRefreshing) { isRefreshing = true; mOnRefreshListener.onRefresh() } }
        }
    }

    /** 请求结束。 */
    private fun httpOver() {
        isHttpOver = true
        hideLoading()
    }

    /**
     * Reloads the grid data, then resets the indicator to the new item count with item 0 selected.
     */
    private fun updateTopContentAdapterDataList() {
        mTopContentAdapter.setList(_uiHelp.makeTopContentData())

        //更新指示器
        if (mTopContentIndicator != null) mTopContentIndicator?.onPageChanged(
            mTopContentAdapter.data.size,
            0
        )
        // With one item or none there is nothing to page, so the indicator is hidden.
        if (mTopContentIndicator != null) mTopContentIndicator?.visibility =
            if (mTopContentAdapter.data.size > 1) View.VISIBLE else View.GONE
    }

    /**
     * Updates the selected indicator mark on every scroll step of the grid.
     */
    private val mTopContentRvScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //从0开始，找到当前最顶按位置
                val firstComplete = mTopContentLayoutManager.findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition gives the first item that is at least partly
                // visible, not necessarily fully shown, and -1 when there are no items.
                LogUtils.e("当前显示完全的Item下标：" + firstComplete)
                updateTopContentIndicatorSelect(firstComplete)
            }
        }
    }

    /** 更新顶部九宫格指示器，被监听调用。 */
    internal fun updateTopContentIndicatorSelect(position: Int) {
        mTopContentIndicator?.onPageSelected(position)
    }

    /**
     * Any value below 1, including a negative total, is shown as 0.
     */
    private fun updateWaitHandleNumber(number: Int = 0) {
        requireView().findViewById<AppCompatTextView?>(R.id.tv_home_mine_wait_handle_number)
            ?.text = if (number < 1) "0" else number.toString()
    }

    private fun updateDoneHandleNumber(number: Int = 0) {
        requireView().findViewById<AppCompatTextView?>(R.id.tv_home_mine_done_handle_number)
            ?.text = if (number < 1) "0" else number.toString()
    }

    /**
     * Null or empty text shows the no-notice placeholder, which is also the default.
     */
    private fun updateNoticeContent(msg: String? = "") {
        requireView().findViewById<AbelMarqueeTextView?>(R.id.tv_home_notice_content)
            ?.text = if (msg.isNullOrEmpty()) "暂无公告" else msg
    }

    /**
     * Always asks for the first page.
     */
    override val page: Int get() {
        return 1
    }

    /**
     * Releases the extra presenters attached in afterLayout; nulling them turns any later ?. call
     * on them into a no-op.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //去除滚动监听
        requireView().findViewById<RecyclerView?>(R.id.rv_home_top_content)
            ?.clearOnScrollListeners()

        mMessagePresenter?.detachView()
        mMessagePresenter = null
        mWaitHandlePresenter?.detachView()
        mWaitHandlePresenter = null
    }

    /** 九宫格点击类型 161..167 对应查询类型 193..199 */
    private fun jumpQueryConditionActivity(clickType: Int?) {
        // Each known grid type opens QueryConditionActivity with its matching query type; any
        // other value, including null, shows a notice dialog instead.
        when (clickType) {
            HomeFragmentUiHelp.top_content_item_type_personnel_info -> QueryConditionActivity.start(context, QueryConditionParameter.type_personnel)
            HomeFragmentUiHelp.top_content_item_type_salary_query -> QueryConditionActivity.start(context, QueryConditionParameter.type_salary)
            HomeFragmentUiHelp.top_content_item_type_revenue_account -> QueryConditionActivity.start(context, QueryConditionParameter.type_revenue_account)
            HomeFragmentUiHelp.top_content_item_type_attendance_data -> QueryConditionActivity.start(context, QueryConditionParameter.type_attendance)
            HomeFragmentUiHelp.top_content_item_type_monthly_examine -> QueryConditionActivity.start(
                context, QueryConditionParameter.type_monthly_examine
            )

            HomeFragmentUiHelp.top_content_item_type_talent_pool -> QueryConditionActivity.start(context, QueryConditionParameter.type_talent_pool)
            HomeFragmentUiHelp.top_content_item_type_leave_manage -> QueryConditionActivity.start(
                context, QueryConditionParameter.type_leave_manage
            )

            else -> QMUIDialog.MessageDialogBuilder(context).setTitle("温馨提示")
                .setMessage("功能待开发").addAction("确定") { dialog, which ->
                    dialog.dismiss()
                }.show()
        }
    }

    // <editor-fold desc="配置初始布局">
    override fun afterLayoutRes(): Int {
        return R.layout.fragment_home
    }
    // </editor-fold>
}
