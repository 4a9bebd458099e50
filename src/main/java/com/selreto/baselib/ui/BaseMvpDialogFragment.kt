/*
 * Dialog fragment base that creates a presenter in afterLayout, attaches itself as its view and
 * then calls createLater with the view. The presenter lives with the view: onDestroyView detaches
 * and clears it, so a recreated view gets a new one.
 */
package com.selreto.baselib.ui

import android.view.View
import com.selreto.baselib.ext.showToast
import com.selreto.baselib.mvp.BaseContract

abstract class BaseMvpDialogFragment<V : BaseContract.View, P : BaseContract.Presenter<in V>> : BaseDialogFragment(),
    BaseContract.View {
    protected var mPresenter: P? = null

    @Suppress("UNCHECKED_CAST")
    override fun afterLayout(view: View) {
        mPresenter = createPresenter()
        mPresenter?.attachView(this as V)

        // createLater runs after attachView, so it can already use mPresenter.
        createLater(view)
    }

    protected abstract fun createLater(view: View)

    protected abstract fun createPresenter(): P

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.detachView()
        mPresenter = null
    }

    override fun notNetwork() {
    }

    override fun showError(error: String) {
        showMsg(error)
    }

    override fun showMsg(msg: String) {
        showToast(msg)
    }

    override fun showLoading() {
        showHttpLoading()
    }

    override fun hideLoading() {
        dismissHttpLoading()
    }

}
