package com.selreto.baselib.mvp

import com.selreto.baselib.ext.httpResult
import io.reactivex.rxjava3.core.Observable

/**
 * Presenter 基类
 *
 * V may be a nullable View type, as some contracts declare. attachView builds a fresh model each
 * time, because BaseModel.onDetach leaves a model without its retrofitFactory.
 */
abstract class BasePresenter<V : BaseContract.View?, M : BaseContract.Model> {

    /**
     * Null before attachView and after detachView, so callers read it with ?.
     */
    protected var mView: V? = null
        @JvmName("getViewField") get

    protected var mModel: M? = null
        @JvmName("getModelField") get

    /**
     * 创建 Model 层
     */
    protected abstract fun createModel(): M?

    open fun attachView(v: V) {
        mView = v
        mModel = createModel()
    }

    /**
     * Disposes the model's pending requests and drops both references.
     */
    open fun detachView() {
        mModel?.onDetach()
        mModel = null
        mView = null
    }

    // Function forms of mView and mModel, for callers that read them as getters.
    protected fun getMView(): V? = mView

    protected fun getMModel(): M? = mModel

    /**
     * Same as [Observable.httpResult], for callers that pass the observable as the first argument.
     */
    protected fun <T : BaseHttpBean> httpResult(
        observable: Observable<T>,
        mView: BaseContract.View?,
        mModel: BaseContract.Model?,
        isShowLoading: Boolean = true,
        onSuccess: (t: T) -> Unit
    ) {
        observable.httpResult(mView, mModel, isShowLoading, onSuccess)
    }
}
