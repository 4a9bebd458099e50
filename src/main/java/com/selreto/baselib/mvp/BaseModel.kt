/*
 * Base for models that gather RxJava subscriptions, build JSON request bodies and release
 * resources on detach. Subscriptions go into one lazily created composite, and onDetach clears it
 * and drops the Retrofit factory.
 */
package com.selreto.baselib.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.GsonUtils
import com.selreto.baselib.cache.HttpCommonCacheHelp
import com.selreto.baselib.config.AppConfig
import com.selreto.baselib.factory.RetrofitFactoryImp

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

abstract class BaseModel : BaseContract.Model, LifecycleObserver {

    protected val _httpCommonCacheHelp: HttpCommonCacheHelp by lazy { HttpCommonCacheHelp() }

    private var mCompositeDisposable: CompositeDisposable? = null
    protected var retrofitFactory: RetrofitFactoryImp? = RetrofitFactoryImp()

    /**
     * Creates the composite on demand, so this keeps working after onDetach has nulled it; a null
     * disposable is ignored.
     */
    override fun addDisposable(disposable: Disposable?) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        if (disposable != null) {
            mCompositeDisposable?.add(disposable)
        }
    }

    override fun onDetach() {
        unDispose()
    }

    /**
     * Only unregisters this observer when the owner is destroyed; it does not call onDetach.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    /**
     * Nothing here recreates retrofitFactory, so it stays null after detach.
     */
    private fun unDispose() {
        mCompositeDisposable?.clear()
        mCompositeDisposable = null

        if (retrofitFactory != null) {
            retrofitFactory = null
        }
    }

    protected fun parameterToJson(
        map: MutableMap<String, String>,
        page: Int = -1,
        pageSize: Int = AppConfig.PAGE_SIZE,
        mapCallback: ((map: MutableMap<String, String>) -> Unit)? = null
    ): RequestBody {
        // A page of -1 means no paging. Otherwise, page 2 with pageSize 20 stores the string
        // {"pageNo":2,"pageSize":20} under "page", so it is sent as a nested JSON string.
        if (page != -1) {
            val p = linkedMapOf<String, Any>()
            p["pageNo"] = page
            p["pageSize"] = pageSize
            val pageJson = GsonUtils.toJson(p)
            map["page"] = pageJson
        }
        val depId = _httpCommonCacheHelp.getTopDepId()
        val companyId = _httpCommonCacheHelp.getCompanyId()

        // Cached ids are added only when non-empty, and the caller's map is changed in place.
        if (depId.isNotEmpty()) {
            map["roleDep"] = depId
        }

        if (companyId.isNotEmpty()) {
            map["cmid"] = companyId
        }

        // The callback runs last, so it can override or remove any key set above.
        mapCallback?.invoke(map)
        val data = GsonUtils.toJson(map)
        return data.toRequestBody(
            "application/json; charset=utf-8".toMediaType()
        )
    }
}
