/*
 * Hosts the app's main screen: a three-page ViewPager2 of home, message and mine fragments,
 * switched only through a bottom navigation bar. createLater does the setup once. It wires the
 * pager and the navigation, asks for notification permission and turns on the push channel, hands
 * off to any pending push jump, and finally requests the server version. The fragment list is
 * shared by the adapter, the page callback and the navigation, so list position, page index and
 * tab index all mean the same page. onStart refreshes the home page on each return, and onDestroy
 * removes the listeners that createLater added.
 */
package com.selreto.apps.chuanzhongHR.ui.main

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.VersionBean
import com.selreto.apps.chuanzhongHR.instance.PushJumpHelp
import com.selreto.apps.chuanzhongHR.mvp.GetVersionContract
import com.selreto.apps.chuanzhongHR.mvp.GetVersionPresenter
import com.selreto.apps.chuanzhongHR.push.PushHelp
import com.selreto.apps.chuanzhongHR.ui.home.HomeFragment
import com.selreto.apps.chuanzhongHR.ui.message.MessageFragment
import com.selreto.apps.chuanzhongHR.ui.mine.MineFragment
import com.selreto.apps.chuanzhongHR.views.navigation.BottomNavigationView
import com.selreto.baselib.config.AppConfig
import com.selreto.baselib.manager.ActivityManage
import com.selreto.baselib.ui.BaseFragment
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.common.showMessageDialog

/**
 * 主界面
 */
class MainActivity : BaseMvpActivity<GetVersionContract.View, GetVersionPresenter>(),
    GetVersionContract.View {
    //推送辅助类
    private val pushHelp: PushHelp by lazy { PushHelp() }

    //首页
    private val fragmentHome: HomeFragment by lazy {
        // Each fragment comes from a router path and is cast to its concrete type, so a route that
        // yields another type, or null, makes the cast throw.
        ARouter.getInstance()
            .build("/oil/fragment/MainHome")
            .navigation(this) as HomeFragment
    }

    //消息
    private val fragmentMessage: MessageFragment by lazy {
        ARouter.getInstance()
            .build("/oil/fragment/MainMessage")
            .navigation(this) as MessageFragment
    }

    //我的
    private val fragmentMine: MineFragment by lazy {
        ARouter.getInstance()
            .build("/oil/fragment/MainMine")
            .navigation(this) as MineFragment
    }

    //fragment 数据
    private val mFragmentDataList by lazy {
        // List order fixes page indices: 0 home, 1 message, 2 mine, matching the tab indices
        // passed straight to the pager.
        listOf(
            fragmentHome
            , fragmentMessage
            , fragmentMine
        )
    }

    //vp适配器
    private val viewPagerAdapter by lazy { MainViewPagerAdapter(this, mFragmentDataList) }

    //vp改变监听
    private val onPageChangeCallback: ViewPager2.OnPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // position indexes the same list the adapter serves, so setValue reaches the
                // fragment just shown, on every selection.
                mFragmentDataList[position].setValue()
            }
        }
    }

    //皮肤切换监听
    private val skinChangeListener: QMUISkinManager.OnSkinChangeListener by lazy {
        QMUISkinManager.OnSkinChangeListener { manager, oldSkin, newSkin ->
            LogUtils.i("切换主题色", "oldSkin=$oldSkin", "newSkin=$newSkin")
            // If the bottom bar isn't found, the skin change is only logged.
            findViewById<BottomNavigationView>(R.id.bottom_navigation_main)?.updateSelectColor(
                newSkin
            )
        }
    }

    /**
     * Back never finishes this activity directly; ClickUtils handles it with the given hint text.
     */
    override fun onBackPressed() {
        //判断时间间隔
        ClickUtils.back2HomeFriendly("再次点击返回桌面")
    }

    override fun onStart() {
        super.onStart()
        val connected = NetworkUtils.isConnected()
        // Offline, a dialog appears on every onStart and the home refresh below is skipped.
        if (!connected) {
            showMessageDialog(message = "当前网络未开启，请稍后再试")
            return
        }

        val viewPager = findViewById<ViewPager2>(R.id.view_pager_main)
        // A missing pager counts as index 0, so home still refreshes.
        val currentItem = viewPager?.currentItem ?: 0
        if (currentItem == 0) {
            //每次回到首页都刷新首页数据
            fragmentHome.setValue()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same lazy callback and listener instances registered during createLater.
        findViewById<ViewPager2>(R.id.view_pager_main)?.unregisterOnPageChangeCallback(
            onPageChangeCallback
        )
        mSkinManager?.removeSkinChangeListener(skinChangeListener)
    }

    override fun createPresenter(): GetVersionPresenter {
        return GetVersionPresenter()
    }

    override fun createLater() {
        //销毁所有的activity，但保留 MainActivity
        ActivityManage.getInstance().finishAllActivity(MainActivity::class.java)

        //配置viewPager
        initViewPager()
        //配置 bottomNavigation
        initBottomNavigation()

        //检查通知权限是否开启
        val checkOpenNotification = pushHelp.checkOpenNotification(this)
        if (!checkOpenNotification) {
            // If notifications are off, the dialog's callback sends the user to system
            // notification settings.
            pushHelp.showOpenNotificationDialog(this) {
                pushHelp.jumpSettingOpenNotification(this)
            }
        }

        //查看推送渠道是否开启，如果没有开启，设置开启
        pushHelp.checkPushChannelStatus { have ->
            if (!have) {
                // The channel is switched on only when the status check reports it off.
                pushHelp.setPushOpen(true)
            }
        }

        //设置默认显示界面
        findViewById<BottomNavigationView>(R.id.bottom_navigation_main)?.setIndexSelect(0)

        //处理跳转逻辑
        PushJumpHelp.getInstance().jumpActivity()

        //配置页面完成后，执行版本检查
        findViewById<ConstraintLayout>(R.id.root_main)?.post {
            // Posting queues the version request behind the current layout work; without the root
            // view no check runs.
            mPresenter?.httpGetVersion()
        }

        //皮肤切换设置
        mSkinManager?.addSkinChangeListener(skinChangeListener)
    }

    //版本检测回调
    override fun onGetVersionSuccess(data: VersionBean?) {
        val ignoreVersionCode = AppConfig.ApkVersion.getIgnoreVersionCode()
        //服务端版本与当前版本不同且未被忽略时，跳转更新界面
        if (data != null && AppUtils.getAppVersionName() != data.C_C && ignoreVersionCode != data.C_C) {
            jumpUpdateVersion(data)
        }
    }

    /**
     * viewPager 配置
     */
    private fun initViewPager() {
        findViewById<ViewPager2>(R.id.view_pager_main)?.apply {
            adapter = viewPagerAdapter
            orientation = ViewPager2.ORIENTATION_HORIZONTAL//默认水平
            // With three fragments the limit is 2, so every page stays alive once created.
            offscreenPageLimit = mFragmentDataList.size - 1//缓存加载个数
            // Swiping is disabled, so pages change only through the bottom navigation.
            isUserInputEnabled = false //设置viewPager是否响应滑动事件
            registerOnPageChangeCallback(onPageChangeCallback)
        }
    }

    /**
     * 设置viewPager 下标
     */
    private fun setViewPagerCurrentItemIndex(index: Int) {
        // false switches pages without a scroll animation.
        findViewById<ViewPager2>(R.id.view_pager_main)?.setCurrentItem(index, false)
    }

    /**
     * 配置 bottomNavigation
     */
    private fun initBottomNavigation() {
        findViewById<BottomNavigationView>(R.id.bottom_navigation_main)?.setItemClickListener { index, title ->
            LogUtils.i("点击 = $title", "index = $index")
            // The tab index is used directly as the page index.
            setViewPagerCurrentItemIndex(index)
            when (title) {
                "首页" -> {
                }

                "消息" -> {
                }

                "我的" -> {

                }

            }
            // Every click returns true.
            true
        }
    }

    /**
     * vp 适配器
     */
    private class MainViewPagerAdapter(
        mainActivity: MainActivity,
        private val fragments: List<BaseFragment>
    ) : FragmentStateAdapter(
        mainActivity
    ) {
        override fun getItemCount(): Int = fragments.size
        /**
         * Hands back the held instances rather than new ones, so the fields and the pager refer to
         * the same fragments.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]
    }


    override fun afterLayoutRes(): Int {
        return R.layout.activity_main
    }

    /*
       跳转 --以动画方式跳
   */
    private fun jumpUpdateVersion(data: VersionBean) {
        // Sends the version data as a parcelable under "DetectionAppVersionBean" and fades between
        // screens.
        ARouter.getInstance()
            .build("/oil/activity/updateVersion")
            .withParcelable("DetectionAppVersionBean", data)
            .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            .navigation(this)
    }
}
