/*
 * Drives the query-flow screen by turning view requests into model calls and passing the results
 * back through view callbacks. Loading running info automatically chains into the check-basic-info
 * request, using the DEPID, RUNNINGID, CTRLID and USERID of the returned bean. The latest results
 * are kept in two public fields for later use. Any request is skipped silently when the model is
 * missing or returns a null Observable. Only success paths notify the view here.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.data.QueryFlowCheckBasicInfoBean
import com.selreto.apps.chuanzhongHR.data.QueryFlowRunningInfoBean
import com.selreto.baselib.ext.httpResult
import com.selreto.baselib.mvp.BasePresenter

class QueryFlowPresenter :
    BasePresenter<QueryFlowContract.View?, QueryFlowModel>(),
    QueryFlowContract.Presenter {
    var mQueryFlowRunningInfoBean: QueryFlowRunningInfoBean? = null
    var mQueryFlowCheckBasicInfoBean: QueryFlowCheckBasicInfoBean? = null

    override fun httpQueryFlowRunningInfo(runningId: String) {
        // The view receives the running info first, and then the second request starts from the
        // same success callback.
        mModel?.queryFlowRunningInfo(runningId)?.let { it ->
            httpResult(it, mView, mModel, false, {
                mQueryFlowRunningInfoBean = it.data
                mView?.onHttpQueryFlowRunningInfoSuccess(mQueryFlowRunningInfoBean)
                // When the response has no data, the check-basic-info request is never made.
                mQueryFlowRunningInfoBean?.let {
                    httpQueryFlowCheckBasicInfo(
                        DEP = it.DEPID.toString(),
                        N_A = it.RUNNINGID.toString(),
                        N_C = it.CTRLID.toString(),
                        UID = it.USERID
                    )
                }
            })
        }
    }

    override fun httpQueryFlowCheckBasicInfo(
        DEP: String,
        N_A: String,
        N_C: String,
        UID: String
    ) {
        mModel?.queryFlowCheckBasicInfo(DEP, N_A, N_C, UID)?.let {
            httpResult(it, mView, mModel, false, {
                // Only the first list item is kept, and it becomes null for an empty or missing
                // list, while the view still receives the whole list.
                mQueryFlowCheckBasicInfoBean = it.data?.firstOrNull()
                mView?.onHttpQueryFlowCheckBasicInfoSuccess(it.data)
            })
        }
    }

    override fun httpFlowStepHandle(
        flowId: String,
        nextUserId: String,
        nodeSetIdStr: String,
        runningId: String
    ) {
        mModel?.flowStepHandle(flowId, nextUserId, nodeSetIdStr, runningId)?.let {
            httpResult(it, mView, mModel, false, {
                mView?.onHttpFlowStepHandleSuccess()
            })
        }
    }

    /**
     * Supplies the base presenter with a fresh QueryFlowModel instance as mModel.
     */
    override fun createModel(): QueryFlowModel {
        return QueryFlowModel()
    }
}
