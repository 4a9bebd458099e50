/*
 * Shows the issued announcements in a pull-to-refresh list and opens a detail screen when a row is
 * tapped. createLater sets up the toolbar, the refresh control, the list and the skin background,
 * then posts one refresh so the list loads without a gesture. The refresh listener asks the
 * presenter for issued announcements, and onGetIssuedAnnouncementSuccess puts the result into the
 * adapter. showLoading and hideLoading are the MVP view callbacks that drive the spinner. The skin
 * listener is added in createLater and removed in onDestroyView, and it passes each new skin to
 * the adapter.
 */
package com.selreto.apps.chuanzhongHR.ui.message

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.MessageBean
import com.selreto.apps.chuanzhongHR.ui.message.adapter.MessageAdapter
import com.selreto.apps.chuanzhongHR.ui.message.mvp.MessageContract
import com.selreto.apps.chuanzhongHR.ui.message.mvp.MessagePresenter
import com.selreto.baselib.ui.BaseMvpFragment
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.baselib.utils.FastClickUtil
import com.selreto.common.setupDefaultColors

/**
 * 公告中心Fragment
 * */
class MessageFragment : BaseMvpFragment<MessageContract.View, MessagePresenter>(),
    MessageContract.View {

    /** 公告中心列表适配器 Lazy加载 */
    private val mAdapter: MessageAdapter by lazy { MessageAdapter() }

    //region 列表刷新监听器 Lazy加载
    private val mOnRefreshListener: SwipeRefreshLayout.OnRefreshListener by lazy {
        // The pull gesture and the first automatic load both call this one listener; if the
        // presenter is null, no request is made.
        SwipeRefreshLayout.OnRefreshListener {
            mPresenter?.httpGetIssuedAnnouncement()
        }
    }
    //endregion

    //region 皮肤监听器 Lazy加载
    private val mSkinChangeListener: QMUISkinManager.OnSkinChangeListener by lazy {
        // Only the new skin is used; assigning it to the adapter rebinds every row so the tip
        // backgrounds follow the theme.
        QMUISkinManager.OnSkinChangeListener { manager, oldSkin, newSkin ->
            mAdapter.themeSkin = newSkin
        }
    }
    //endregion

    override fun onDestroyView() {
        super.onDestroyView()
        // The lazy listener is the same instance that createLater registered, so this removal
        // matches it and the manager stops calling into a destroyed view.
        mSkinManager?.removeSkinChangeListener(mSkinChangeListener)
    }

    /** 创建Presenter */
    override fun createPresenter() = MessagePresenter()

    /** 布局初始化后调用 */
    override fun createLater(view: View) {
        /** 设置Toolbar */
        setToolbarNavigationTitle(
            requireView().findViewById<ToolbarNavigationView>(R.id.toolbar_message),
            "公告中心",
            false
        )
        /** 设置SwipeRefreshLayout */
        initSwipeRefreshLayout()
        /** 设置RecyclerView */
        initRecyclerView()
        /** 设置默认样式 */
        setupDefault()
        /** 自动加载一次 */
        mRootView?.post {
            // Posting runs the first load after createLater has finished wiring the listener and
            // the adapter.
            mOnRefreshListener.onRefresh()
        }

        /** 添加皮肤监听器 */
        mSkinManager?.addSkinChangeListener(mSkinChangeListener)
    }

    /** 获取已下发公告请求成功 */
    override fun onGetIssuedAnnouncementSuccess(list: List<MessageBean>?) {
        // The whole list is replaced; a null or empty result leaves the adapter empty, so the
        // empty view appears.
        mAdapter.setList(list)
    }

    /** 获取所有公告请求成功 */
    override fun onGetAllAnnouncementSuccess(list: List<MessageBean>) {}

    override fun showLoading() {
        // Reading the current state first leaves the spinner alone when the pull gesture has
        // already started it.
        val srl = requireView().findViewById<SwipeRefreshLayout>(R.id.srl_message)
        if (srl?.isRefreshing == false) requireView().findViewById<SwipeRefreshLayout>(R.id.srl_message)?.isRefreshing =
            true
    }

    override fun hideLoading() {
        val srl = requireView().findViewById<SwipeRefreshLayout>(R.id.srl_message)
        if (srl?.isRefreshing == true) requireView().findViewById<SwipeRefreshLayout>(R.id.srl_message)?.isRefreshing =
            false
        // This also clears any pending load-more state, so the footer never stays in its loading
        // state after a request ends.
        mAdapter.loadMoreModule.loadMoreComplete()
    }

    /** 初始化下拉刷新控件 */
    private fun initSwipeRefreshLayout() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_message)?.apply {
            setupDefaultColors()
            // This is the same lazy listener that the posted first load calls directly.
            setOnRefreshListener(mOnRefreshListener)
        }
    }

    /** 初始化通知列表RecyclerView */
    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_message)?.apply {
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            jumpMessageDetails(mAdapter.getItem(position))
        }
        // Load-more reports the end at once, so the list is never paged and every row comes from
        // the single refresh request.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mAdapter.loadMoreModule.loadMoreEnd()
        }
        // The empty layout is shown whenever the adapter holds no items.
        mAdapter.setEmptyView(R.layout.view_empty_data)
    }

    /** 设置主题 */
    private fun setupDefault() {
        mRootView?.skin {
            // The background is bound to a skin attribute, so it follows skin changes without
            // further code.
            background(R.attr.app_skin_bg)
        }
    }

    /** 公告详情 */
    private fun jumpMessageDetails(bean: MessageBean) {
        /** 快速点击判断 */
        if (FastClickUtil.isFastClickActivity("javaClass")) return
        // The tapped bean is passed whole as a Parcelable under "parameter_extras" to the route at
        // this path.
        ARouter.getInstance().build("/oil/activity/messageDetails")
            .withParcelable("parameter_extras", bean)
            .navigation(context)
    }

    /**
     * The base fragment inflates this layout before it calls createLater.
     */
    override fun afterLayoutRes() = R.layout.fragment_message
}
