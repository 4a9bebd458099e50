/*
 * Home screen presenter whose only addition to BasePresenter is creating a new HomeModel.
 */
package com.selreto.apps.chuanzhongHR.ui.home.mvp

import com.selreto.baselib.mvp.BasePresenter

class HomePresenter:BasePresenter<HomeContract.View, HomeModel>(), HomeContract.Presenter{
    override fun createModel(): HomeModel? {
        return HomeModel()
    }
}
