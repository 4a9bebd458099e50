/*
 * Shows the "mine" screen: a header with avatar, name and company from the cached login result,
 * and a list of rows whose clicks open the profile, settings, a version check, cache clearing or
 * logout. Two presenters serve it. The version presenter is returned to the base class from
 * createPresenter, and a user-info presenter built alongside it is attached in afterLayout, then
 * detached and dropped in onDestroyView. A version check leaves through mPresenter and returns in
 * onGetVersionSuccess, which either opens the update page or shows a message. After the list is
 * filled, the version and cache-size descriptions are written into it by row type.
 */
package com.selreto.apps.chuanzhongHR.ui.mine

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.draggable.library.extension.ImageViewerHelper
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.apps.chuanzhongHR.data.VersionBean
import com.selreto.apps.chuanzhongHR.mvp.GetUserInfoContract
import com.selreto.apps.chuanzhongHR.mvp.GetUserInfoPresenter
import com.selreto.apps.chuanzhongHR.mvp.GetVersionContract
import com.selreto.apps.chuanzhongHR.mvp.GetVersionPresenter
import com.selreto.apps.chuanzhongHR.mvp.UserInfoBean
import com.selreto.apps.chuanzhongHR.ui.mine.adapter.MineContentAdapter
import com.selreto.apps.chuanzhongHR.ui.mine.help.MineUiHelp
import com.selreto.baselib.ext.glideCircleCropLoader
import com.selreto.baselib.ui.BaseMvpFragment
import com.selreto.baselib.utils.FastClickUtil
import com.selreto.common.glide.GlideCacheUtil
import com.selreto.common.utils.RxThreadUtils
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * 我的
 */

class MineFragment : BaseMvpFragment<GetVersionContract.View, GetVersionPresenter>(), GetVersionContract.View, GetUserInfoContract.View {

    // Assigned only inside createPresenter, so it stays null until the base class calls that; the
    // safe calls in afterLayout and onDestroyView tolerate this.
    private var mGetUserInfoPresenter: GetUserInfoPresenter? = null     // 获取用户信息模块
    private val _loginCacheHelp by lazy { LoginCacheHelp() }            // 数据缓存模块
    private val _uiHelp by lazy { MineUiHelp() }                        // UI模块
    private val mAdapter by lazy { MineContentAdapter() }               // 适配器

    // The user-info presenter is created as a side effect of building the version presenter. Only
    // the version presenter goes back to the base class, so the other must be attached by hand in
    // afterLayout.
    override fun createPresenter() = GetVersionPresenter().apply { mGetUserInfoPresenter = GetUserInfoPresenter() }

    override fun afterLayout(view: View) {
        super.afterLayout(view)
        mGetUserInfoPresenter?.attachView(this)
    }

    // Once the field is nulled, a later afterLayout finds no user-info presenter to attach until
    // createPresenter runs again.
    override fun onDestroyView() {
        super.onDestroyView()
        mGetUserInfoPresenter?.detachView()
        mGetUserInfoPresenter = null
    }

    override fun afterLayoutRes() = R.layout.fragment_mine

    // Order matters: initRecyclerView sets the adapter before setupDefault fills it and then
    // patches descriptions into its rows.
    override fun createLater(view: View) {
        setToolbarNavigationTitle(toolbar_mine, "我的", false)
        initRecyclerView()
        setupDefault()
    }

    private fun initRecyclerView() {
        rv_mine_content?.run {
            adapter = mAdapter
            isNestedScrollingEnabled = false
        }
        // Dispatch goes by the row's type, not its position, so reordering MineUiHelp's list does
        // not change what a row does. A type with no branch is ignored.
        mAdapter.setOnItemClickListener { _, _, position ->
            when (mAdapter.getItem(position).type) {
                MineUiHelp.content_type_personal_info -> jumpMineData()
                MineUiHelp.content_type_setting -> jumpSystemSetting()
                MineUiHelp.content_type_update_version -> mPresenter?.httpGetVersion(true)
                MineUiHelp.content_type_clear_cache -> showClearCacheDialog()
                MineUiHelp.content_type_log_out -> showLogoutDialog()
            }
        }
    }

    private fun setupDefault() {
        mRootView?.skin { background(R.attr.app_skin_bg) }
        bg_mine_top?.skin { background(R.attr.app_skin_theme_color) }
        tv_mine_name?.skin { textColor(R.attr.app_skin_text_white_color) }
        tv_mine_company_name?.skin { textColor(R.attr.app_skin_text_white_color) }
        // The list must be in place before updateVersionCode and updateCacheSize, which update
        // existing rows by type.
        mAdapter.setList(_uiHelp.getContentDataList())
        // With no cached login result, the header keeps its layout defaults and the avatar gets no
        // click listener. A missing user, name or company shows as empty text.
        _loginCacheHelp.getLoginResult()?.let {
            updateHeadValue(it.user?.appAvatar)
            val name = it.user?.name ?: ""
            val comName = it.user?.comname ?: ""
            tv_mine_name?.text = name
            tv_mine_company_name?.text = comName
        }
        updateVersionCode()
        updateCacheSize()
    }

    /**
     * 头像显示并设置点击事件
     */
    private fun updateHeadValue(filePath: String?) {
        iv_mine_head?.let {
            // A null URL or a failed load shows the default head, which serves as both placeholder
            // and error image.
            it.glideCircleCropLoader(fragment = this, url = filePath, placeholder = R.mipmap.iv_default_head, errorImg = R.mipmap.iv_default_head)
            it.setOnClickListener {
                // A null or empty path makes the click do nothing; otherwise that single image
                // opens in the viewer at index 0, using the clicked view's context.
                filePath.takeIf { !it.isNullOrEmpty() }?.let { path -> ImageViewerHelper.showImages(it.context, listOf(path), 0, false) }
            }
        }
    }

    /**
     * 版本号显示
     */
    private fun updateVersionCode() {
        // For example, a version name of 1.2.0 is shown as "V1.2.0".
        mAdapter.updateContentTypeDesValue(MineUiHelp.content_type_update_version, "V" + AppUtils.getAppVersionName())
    }

    /**
     * 缓存信息显示
     */
    private fun updateCacheSize() {
        // Read again after clearing, so the row reflects what remains.
        mAdapter.updateContentTypeDesValue(MineUiHelp.content_type_clear_cache, GlideCacheUtil.getInstance().getCacheSize(context))
    }

    /**
     * 显示清除缓存提示弹窗
     */
    private fun showClearCacheDialog() {
        QMUIDialog.MessageDialogBuilder(context).run {
            setTitle("温馨提示")
            setMessage("是否确认清除缓存")
            addAction("取消") { dialog, _ -> dialog?.dismiss() }
            addAction("清除") { dialog, _ ->
                dialog?.dismiss()
                // Clearing starts only from the confirm action; cancel just closes the dialog.
                clearAppCache()
            }
            show()
        }
    }

    /**
     * 清除缓存
     */
    private fun clearAppCache() {
        showHttpLoading()
        // The three Glide clears run through RxThreadUtils on its IO path. The completion listener
        // hides the loading overlay and re-reads the size.
        RxThreadUtils().toIOThread({ GlideCacheUtil.getInstance().run {
            clearImageAllCache(context)
            clearImageDiskCache(context)
            clearImageMemoryCache(context)
        } }, completeListener = {
            dismissHttpLoading()
            updateCacheSize()
        })
    }

    /**
     * 显示退出登录提示弹窗
     */
    private fun showLogoutDialog() {
        QMUIDialog.MessageDialogBuilder(context).run {
            setTitle("温馨提示")
            setMessage("是否确认退出登录")
            addAction("取消") { dialog, _ -> dialog?.dismiss() }
            addAction("退出") { dialog, _ ->
                dialog?.dismiss()
                // Logging out here consists of opening the login route and finishing the host
                // activity.
                jumpLogin()
            }
            show()
        }
    }

    // ############## 页面跳转  ##############

    /**
     * 跳转个人资料页面
     */
    private fun jumpMineData() {
        // A quick repeat tap returns early, so the profile page is not opened twice.
        if (FastClickUtil.isFastClickActivity("javaClass")) return
        ARouter.getInstance().build("/oil/activity/mineData").navigation(context)
    }

    /**
     * 跳转登录页面
     */
    private fun jumpLogin() {
        ARouter.getInstance().build("/oil/activity/login").navigation(context)
        activity?.finish()
    }

    /**
     * 跳转版本更新页面
     */
    private fun jumpUpdateVersion(t: VersionBean) {
        // The update page receives the bean as a Parcelable under "DetectionAppVersionBean" and
        // must read that same key.
        ARouter.getInstance().build("/oil/activity/updateVersion")
                .withParcelable("DetectionAppVersionBean", t)
                .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                .navigation(context)
    }

    /**
     * 跳转系统设置
     */
    private fun jumpSystemSetting() {
        if (FastClickUtil.isFastClickActivity("javaClass")) return
        ARouter.getInstance().build("/oil/activity/systemSetting").navigation(context)
    }

    /**
     * 获取版本号成功
     */
    override fun onGetVersionSuccess(data: VersionBean?) {
        data?.let {
            // Only an exact match with the installed version counts as current; any other C_C
            // value, lower, higher or null, opens the update page. A null bean does nothing.
            if (AppUtils.getAppVersionName() != it.C_C) {
                jumpUpdateVersion(it)
            } else
                showMsg("当前已是最新版本")
        }
    }

    // The header is filled only from the login cache in setupDefault, so this callback leaves the
    // screen unchanged.
    override fun onGetUserInfoSuccess(bean: UserInfoBean?) {
    }
}
