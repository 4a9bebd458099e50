/*
 * Activity base that creates a presenter in afterLayout, attaches itself as its view and then
 * calls createLater; onDestroy detaches and drops the presenter. Errors and messages end up as
 * toasts, and loading calls map to the inherited dialog helpers.
 */
package com.selreto.baselib.ui

import com.selreto.baselib.ext.showToast
import com.selreto.baselib.mvp.BaseContract

abstract class BaseMvpActivity<V : BaseContract.View, P : BaseContract.Presenter<in V>> : BaseActivity(), BaseContract.View {
    protected var mPresenter: P? = null

    @Suppress("UNCHECKED_CAST")
    override fun afterLayout() {
        mPresenter = createPresenter()
        // The cast holds only if the subclass implements V.
        mPresenter?.attachView(this as V)

        createLater()
    }

    protected abstract fun createLater()

    protected abstract fun createPresenter(): P

    override fun onDestroy() {
        super.onDestroy()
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
