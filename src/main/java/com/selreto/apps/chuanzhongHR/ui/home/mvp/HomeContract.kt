/*
 * Declares the empty View, Presenter and Model roles for the home screen, each extending its
 * BaseContract counterpart.
 */
package com.selreto.apps.chuanzhongHR.ui.home.mvp

import com.selreto.baselib.mvp.BaseContract

interface HomeContract {
    interface View: BaseContract.View {
    }

    interface Presenter : BaseContract.Presenter<View> {
    }

    interface Model: BaseContract.Model {
    }
}
