/*
 * Base dialog fragment that inflates its layout once and keeps that root view across view
 * recreation, calling beforeLayout and afterLayout around onViewCreated. In onStart it styles the
 * dialog window from the overridable animation, gravity, width and height hooks and registers with
 * the QMUI skin manager, then unregisters in onStop. When enabled, EventBus registration spans
 * onViewCreated to onDestroyView. The same teardown hides and drops the loading view shown by
 * showHttpLoading.
 */
package com.selreto.baselib.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.selreto.baselib.R
import com.selreto.baselib.ui.view.LoadingView
import org.greenrobot.eventbus.EventBus

abstract class BaseDialogFragment : AppCompatDialogFragment() {

    // 加载网络动画
    private var loadingView: LoadingView? = null

    var mSkinManager: QMUISkinManager? = null

    // 根布局, 只创建一次
    private var mRootView: View? = null

    /**
     * 设置弹出动画
     */
    open fun settingAnimation(): Int {
        return R.style.dialog_bottom_animation
    }

    /**
     * 设置显示位置
     */
    open fun settingGravity(): Int = Gravity.BOTTOM

    /**
     * 设置宽
     * @see ViewGroup.LayoutParams.MATCH_PARENT 等同 -1
     * @see ViewGroup.LayoutParams.WRAP_CONTENT 等同 -2
     */
    open fun settingWidth(): Int {
        // By default the width is the full display width in pixels, which fills the screen
        // horizontally. A subclass may return MATCH_PARENT or WRAP_CONTENT instead.
        return resources.displayMetrics.widthPixels
    }

    /**
     * 设置高
     * @see ViewGroup.LayoutParams.MATCH_PARENT 等同 -1
     * @see ViewGroup.LayoutParams.WRAP_CONTENT 等同 -2
     */
    protected abstract fun settingHeight(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取 skinManager 的默认实例
        mSkinManager = QMUISkinManager.defaultInstance(context);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 设置无标题
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 只能Inflate一次, 否则会出现异常：java.lang.IllegalStateException: The specified child already has a parent. You must call removeView() on the child's parent first.
        if (mRootView == null) {
            // Inflating with a null parent drops the layout params of the layout's root element.
            // The window size applied in onStart decides the dialog's size instead.
            mRootView = inflater.inflate(afterLayoutRes(), null)
        }
        // Because the cached view is reused, its state and listeners persist when the fragment's
        // view is recreated.
        return mRootView
    }

    /**
     * 在 onCreateView 方法调用之后, onViewCreated 中初始化布局之前调用
     */
    protected open fun beforeLayout() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // beforeLayout runs ahead of super.onViewCreated and before EventBus registration, so no
        // events can arrive during it.
        beforeLayout()
        super.onViewCreated(view, savedInstanceState)
        if (useEventBus())
            EventBus.getDefault().register(this)
        afterLayout(view)
    }

    override fun onStart() {
        super.onStart()
        // 设置窗口的宽高、位置和动画
        dialog?.window?.let { dialogWindow ->
            //解决dialog 圆角黑色背景
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
            // Window attributes are set in onStart because the dialog and its window exist by
            // then. They are reapplied on every start.
            dialogWindow.setWindowAnimations(settingAnimation())  //添加动画
            val lp = dialogWindow.attributes  // 获取对话框当前的参数值
            lp.gravity = settingGravity()
            lp.width = settingWidth()
            // settingHeight is abstract, so every subclass must choose a pixel size, -1 or -2.
            lp.height = settingHeight()
            dialogWindow.attributes = lp
        }

        if (mSkinManager != null) {
            // 注册当前 Fragment, 之后当前页面会响应后续可能的切换皮肤的操作
            mSkinManager!!.register(this)
        }
    }

    override fun onStop() {
        super.onStop()

        if (mSkinManager != null) {
            // 取消注册当前 Fragment
            mSkinManager!!.unRegister(this)
        }
    }

    /**
     * 在 onViewCreated 方法调用之后调用
     */
    protected abstract fun afterLayout(view: View)

    protected
    abstract fun afterLayoutRes(): Int

    open fun useEventBus(): Boolean {
        return false
    }

    protected fun showHttpLoading() {
        // Nothing is shown before the root view exists, because the loading view is obtained with
        // that view's context.
        if (mRootView == null) return
        if (loadingView == null) {
            loadingView =
                LoadingView.singleton(mRootView!!.context)
        }
        loadingView?.show()
    }

    protected fun dismissHttpLoading() {
        loadingView?.let {
            // Only a showing view is dismissed, so calling this twice, or before any show, does
            // nothing.
            if (it.isShowing)
                loadingView?.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 避免内存泄漏，不要忽略
        if (useEventBus())
            EventBus.getDefault().unregister(this)
        dismissHttpLoading()
        // Clearing the reference makes the next showHttpLoading obtain the loading view again for
        // the current context.
        loadingView = null
    }
}
