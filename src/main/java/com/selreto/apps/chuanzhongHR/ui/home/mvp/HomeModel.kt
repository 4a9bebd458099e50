/*
 * Home screen model that adds nothing to BaseModel and HomeContract.Model.
 */
package com.selreto.apps.chuanzhongHR.ui.home.mvp

import com.selreto.baselib.mvp.BaseModel

class HomeModel: BaseModel(), HomeContract.Model {
}
