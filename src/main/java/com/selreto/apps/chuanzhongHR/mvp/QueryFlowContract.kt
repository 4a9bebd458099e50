package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.data.QueryFlowCheckBasicInfoBean
import com.selreto.apps.chuanzhongHR.data.QueryFlowRunningInfoBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpPageResult
import com.selreto.baselib.mvp.HttpResult

import io.reactivex.rxjava3.core.Observable

/**
 * Three requests on one running flow instance, each reported to the view through its own success
 * callback.
 */
interface QueryFlowContract {
 interface View : BaseContract.View {
  fun onHttpQueryFlowRunningInfoSuccess(bean:QueryFlowRunningInfoBean?)
  /**
   * 查询可以操作的节点
   */
  fun onHttpQueryFlowCheckBasicInfoSuccess(list:List<QueryFlowCheckBasicInfoBean>?)

  /**
   * 操作成功
   */
  fun onHttpFlowStepHandleSuccess()
 }

 /**
  * The node query takes the DEP, N_A, N_C and UID request values; the step action takes the flow,
  * next user, node set and running ids.
  */
 interface Presenter : BaseContract.Presenter<View?> {
  /**
   * 获取流程运行信息
   */
  fun httpQueryFlowRunningInfo(runningId: String)
  /**
   * 查询可以操作的节点
   */
  fun httpQueryFlowCheckBasicInfo(DEP:String, N_A:String, N_C:String, UID:String)
  /**
   * 流程操作
   */
  fun httpFlowStepHandle(flowId:String,nextUserId:String,nodeSetIdStr:String,runningId:String)
 }

 /**
  * Like the other models here, these return null when no request can be made; the operable nodes
  * arrive as a page result.
  */
 interface Model : BaseContract.Model {
  /**
   * 获取流程运行信息
   */
  fun queryFlowRunningInfo(runningId: String): Observable<HttpResult<QueryFlowRunningInfoBean>>?
  /**
   * 查询可以操作的节点
   */
  fun queryFlowCheckBasicInfo(DEP:String, N_A:String, N_C:String, UID:String):
          Observable<HttpPageResult<QueryFlowCheckBasicInfoBean>>?
  /**
   * 流程操作
   */
  fun flowStepHandle(flowId:String,nextUserId:String,nodeSetIdStr:String,runningId:String):
          Observable<HttpResult<Any>>?
 }
}
