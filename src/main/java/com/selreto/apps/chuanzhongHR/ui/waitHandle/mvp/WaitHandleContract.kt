package com.selreto.apps.chuanzhongHR.ui.waitHandle.mvp

import com.selreto.apps.chuanzhongHR.data.DoneFlowListBean
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.HttpPageResult
import com.selreto.baselib.mvp.HttpResult
import io.reactivex.rxjava3.core.Observable

interface WaitHandleContract {

    interface View : BaseContract.View {
        /**
         * true:代办事项，false:已办通知
         */
        val isWaitHandle: Boolean
        /**
         * page is read for each list request and passed to parameterToJson beside the filter map.
         */
        val page: Int

        /**
         * 获取已办事项成功
         * @param data List<DoneFlowListBean.ListBean>?
         */
        fun onGetDoneFlowListSuccess(data: List<DoneFlowListBean.ListBean>?, total: Int)

        /**
         * 获取已办通知消息成功
         * @param data List<DoneFlowListBean.ListBean>?
         */
        fun onGetDoneNoticeInfoSuccess(data: List<DoneFlowListBean.ListBean>?, total: Int)
    }

    interface Presenter : BaseContract.Presenter<View> {
        /**
         * 获取已办申请
         */
        fun httpGetDoneFlowList()

        /**
         * 获取已办通知信息
         */
        fun httpGetDoneNoticeInfo()
    }

    interface Model : BaseContract.Model {
        /**
         * 获取已办申请
         * @param isWaitHandle Boolean true:代办事项，false:已办通知
         * @param loginId Int 用户id
         * @param page Int 页数
         */
        fun getDoneFlowList(isWaitHandle: Boolean, loginId: Int, page: Int): Observable<HttpResult<DoneFlowListBean>>?

        /**
         * 获取已办通知信息
         * @param loginId Int 用户id
         */
        fun getDoneNoticeInfo(loginId: Int): Observable<HttpPageResult<DoneFlowListBean.ListBean>>?
    }
}
