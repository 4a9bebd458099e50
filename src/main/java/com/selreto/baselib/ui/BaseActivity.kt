/*
 * Base activity that installs a skin-aware layout inflater, locks portrait orientation, and drives
 * subclass setup through beforeLayout, afterLayoutRes and afterLayout during onCreate. It
 * registers with the QMUI skin manager while started, and optionally with the default EventBus
 * from creation to destruction, undoing each in the matching teardown callback. One loading dialog
 * is tracked in a field that the dialog's own destroy callback clears. getResources is overridden
 * so that every resource lookup uses a custom or neutral font scale.
 */
package com.selreto.baselib.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import com.qmuiteam.qmui.skin.QMUISkinLayoutInflaterFactory
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.elbelix.resources.ChangeTextSizeHelp
import com.selreto.baselib.ui.view.LoadingDialogFragment
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.baselib.utils.StatusBarUtil
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {

    private var _loadingDialogFragment: LoadingDialogFragment? = null

    var mSkinManager: QMUISkinManager? = null

    /**
     * 设置状态栏颜色(沉浸式状态栏)
     */
    open fun setStatusBarColor() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
        StatusBarUtil.setDarkMode(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 这里为每个有 Fragment 的页面替换自定义的 Factory2, 以便兼容 QMUI 换肤方案
        // 这段代码应该在super.onCreate的前面, 否则会出现异常: java.lang.IllegalStateException: A factory has already been set on this LayoutInflater
        val layoutInflater = LayoutInflater.from(this)
        LayoutInflaterCompat.setFactory2(
            layoutInflater,
            QMUISkinLayoutInflaterFactory(this, layoutInflater)
        )

        // Portrait is fixed for every subclass. A subclass that needs rotation must request
        // another orientation after this call.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
        beforeLayout()
        // A layout id of -1 skips setContentView, so a subclass can build its content itself, for
        // example in beforeLayout. afterLayout still runs either way. afterLayoutRes is called
        // twice, so it should return the same value each time.
        if (afterLayoutRes() != -1) {
            setContentView(afterLayoutRes())
        }

        // 获取 skinManager 的默认实例
        mSkinManager = QMUISkinManager.defaultInstance(this);

        // afterLayout runs after the content view is set and the skin manager is obtained, and
        // before the status bar is styled, so an overridden setStatusBarColor can use views
        // initialized there.
        afterLayout()

        // 设置状态栏颜色(沉浸式状态栏)
        setStatusBarColor()

        if (useEventBus()) {
            // EventBus rejects a subscriber with no @Subscribe methods, so a subclass that returns
            // true from useEventBus must declare at least one.
            EventBus.getDefault().register(this);
        }
    }

    override fun onStart() {
        super.onStart()
        // Skin registration lasts only while the activity is started, so a stopped activity gets
        // no skin switches until onStart registers it again.
        if (mSkinManager != null) {
            // 注册当前 Activity, 之后当前页面会响应后续可能的切换皮肤的操作
            mSkinManager!!.register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (mSkinManager != null) {
            mSkinManager!!.unRegister(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 避免内存泄漏，不要忽略
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Closing any loading dialog here keeps it from outliving the activity.
        dismissHttpLoading()
    }

    protected fun showHttpLoading() {
        // Repeated calls while a dialog is showing do nothing. The destroy callback resets the
        // field, so the next call after the dialog closes shows a new one.
        if (_loadingDialogFragment == null) {
            _loadingDialogFragment = LoadingDialogFragment.show(supportFragmentManager, "") {
                // 在 Dialog 销毁时调用
                _loadingDialogFragment = null
            }
        }
    }

    protected fun dismissHttpLoading() {
        // The field is not cleared here. It becomes null only when the destroy callback passed in
        // showHttpLoading runs.
        _loadingDialogFragment?.dismiss()
    }

    override fun getResources(): Resources {
        // Each call builds a fresh context from the current configuration and overrides its font
        // scale. Example: with density 3.0 and a helper scale of 1.2, scaledDensity becomes 3.6,
        // so 10sp text renders at 36px. With useTextFontScale false the scale is 1, so sp equals
        // dp.
        val resources = createConfigurationContext(super.getResources().configuration).resources
        if (useTextFontScale()) {
            resources.configuration.fontScale = ChangeTextSizeHelp.getInstance().getScale()
        } else {
            resources.configuration.fontScale = 1f
        }
        resources.displayMetrics.scaledDensity =
            resources.displayMetrics.density * resources.configuration.fontScale
        return resources
    }

    /**
     * 设置顶部标题, 左上角返回按钮的显示和事件
     *
     * @param toolbarView: 顶部布局视图, 可为 null
     * @param title: 标题文字
     * @param backVisibility: 是否显示左上角返回按钮
     * @param bgTransparent: 背景是否透明
     * @param backListener: 返回键事件响应, 默认关闭当前界面
     */
    fun setToolbarNavigationTitle(
        toolbarView: ToolbarNavigationView? = null,
        title: CharSequence? = "",
        backVisibility: Boolean = true,
        bgTransparent: Boolean = false,
        backListener: ToolbarNavigationView.OnBackListener = DefaultOnBackListener(this)
    ) {
        // A null toolbarView turns the whole chain into a no-op. Each setter's result feeds the
        // next call, and a null title is shown as empty text.
        toolbarView
            ?.setTitle(title ?: "")
            ?.setBackVisibility(backVisibility)
            ?.setBgTransparent(bgTransparent)
            ?.addOnBackListener(backListener)
    }

    /**
     * 默认返回事件响应, 只关闭当前界面
     */
    protected class DefaultOnBackListener(private val activity: Activity) :
        ToolbarNavigationView.OnBackListener {
        override fun onBack(view: View) {
            // Going through onBackPressed runs any back handling the activity overrides, rather
            // than a plain finish.
            activity.onBackPressed()
        }
    }


    /**
     * 布局文件布局之前调用
     */
    protected open fun beforeLayout() {}

    /**
     * 设置布局文件
     */
    protected abstract fun afterLayoutRes(): Int

    /**
     * 布局之后初始化数据
     */
    protected abstract fun afterLayout()

    /**
     * 是否使用 EventBus
     */
    open fun useEventBus(): Boolean {
        return false
    }

    /**
     * 是否使用系统字体缩放
     */
    open fun useTextFontScale(): Boolean {
        // Returning false pins fontScale to 1 in getResources and ignores the helper's scale.
        return true
    }
}
