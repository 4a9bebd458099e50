/*
 * Base fragment that inflates its layout once, lets subclasses hook in before and after the view
 * is ready, and manages an optional EventBus registration, a single loading dialog and a toolbar
 * helper. onCreateView inflates afterLayoutRes() into the cached mRootView and calls
 * beforeLayout(). onViewCreated then registers with EventBus if useEventBus() is true and calls
 * afterLayout(view). onDestroyView undoes the registration and dismisses the loading dialog, whose
 * stored reference is cleared by the dialog's own callback.
 */
package com.selreto.baselib.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.selreto.baselib.manager.ActivityManage
import com.selreto.baselib.ui.view.LoadingDialogFragment
import com.selreto.baselib.ui.view.ToolbarNavigationView
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment() {

    /**
     * Cached root view: once inflated, every later onCreateView call returns it, so a recreated
     * view reuses the same instance.
     */
    protected var mRootView: View? = null
    var mSkinManager: QMUISkinManager? = null

    /**
     * 返回根布局之前调用
     */
    protected open fun beforeLayout() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSkinManager = QMUISkinManager.defaultInstance(context)
    }

    @LayoutRes
    protected abstract fun afterLayoutRes(): Int

    protected abstract fun afterLayout(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(context).inflate(afterLayoutRes(), null)
        }
        // Runs on every onCreateView after the root view exists, so subclasses can already reach
        // mRootView.
        beforeLayout()
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onDestroyView unregisters it again.
        if (useEventBus()) EventBus.getDefault().register(this)
        // Subclass setup runs after the EventBus registration, so events posted during it can
        // already reach this fragment.
        afterLayout(view)
    }

    /**
     * 开启等待中弹窗
     */
    protected fun showHttpLoading() {
        // Keeps at most one dialog. The callback passed to show resets the field, so once the
        // dialog pauses, the next call creates a new one.
        if (null == _loadingDialogFragment) {
            _loadingDialogFragment = LoadingDialogFragment.show(childFragmentManager, "") {
                _loadingDialogFragment = null
            }
        }
    }

    /**
     * 关闭等待中弹窗
     */
    protected fun dismissHttpLoading() {
        _loadingDialogFragment?.dismiss()
    }

    private var _loadingDialogFragment: LoadingDialogFragment? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Only fragments that return true from useEventBus() are registered, in onViewCreated, and
        // unregistered here.
        if (useEventBus()) EventBus.getDefault().unregister(this)
        dismissHttpLoading()
    }

    /**
     * 是否使用EventBus
     * 子类如果需要注册EventBus返回true
     */
    open fun useEventBus(): Boolean = false

    /**
     * 这里用于设置一个初始值
     */
    open fun setValue() {

    }

    /**
     * 设置沉浸视图的颜色
     */
    open fun setStatusBarColor() {

    }

    /**
     * 设置顶部ToolbarBottom
     * @param title 标题
     * @param backVisibility 是否显示返回按键
     * @param bgTransparent 背景是否透明
     * @param backListener 监听
     */
    fun setToolbarNavigationTitle(
        toolbarView: ToolbarNavigationView? = null,
        title: CharSequence = "",
        backVisibility: Boolean = true,
        bgTransparent: Boolean = false,
        backListener: ToolbarNavigationView.OnBackListener = DefaultOnBackListener(activity ?:
        ActivityManage.getInstance().curActivity)
    ) {
        // With a null toolbarView the safe-call chain does nothing, though a default listener is
        // still built when none is passed.
        toolbarView?.setTitle(title)?.setBackVisibility(backVisibility)?.setBgTransparent(bgTransparent)
            ?.addOnBackListener(backListener)
    }

    private class DefaultOnBackListener(private val activity: Activity) : ToolbarNavigationView.OnBackListener {
        override fun onBack(view: View) {
            activity.onBackPressed()
        }
    }
}
