/*
 * Declares the MVP contracts: view callbacks for messages, errors, loading and no network, a model
 * that collects disposables, and a presenter attached to a view.
 */
package com.selreto.baselib.mvp

import io.reactivex.rxjava3.disposables.Disposable

interface BaseContract {

    interface View {

        fun showMsg(msg: String)

        fun showError(error: String)

        fun showLoading()

        fun hideLoading()

        fun notNetwork()
    }


    interface Model{

        fun onDetach()

        fun addDisposable(disposable: Disposable?)

    }

    interface Presenter<in V : View?> {

        fun attachView(v : V)

        fun detachView()
    }

}
