/*
 * Extension functions that subscribe to an RxJava Observable of BaseHttpBean responses, switching
 * threads with SchedulerUtils.ioToMain and resubscribing through RetryWithDelay before results
 * reach the observer. onSubscribe can show loading and registers the Disposable with the model;
 * onComplete hides loading when it was shown; onError always hides loading and shows the text from
 * ExceptionHandle. httpResult interprets the business code itself: success calls onSuccess, "2002"
 * opens a non-cancellable re-login dialog, and any other code shows msg. httpResultCode hands
 * every emitted value to onResult without checking it.
 */
package com.selreto.baselib.ext

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.selreto.baselib.http.exception.ExceptionHandle
import com.selreto.baselib.http.function.RetryWithDelay
import com.selreto.baselib.manager.ActivityManage
import com.selreto.baselib.mvp.BaseContract
import com.selreto.baselib.mvp.BaseHttpBean
import com.selreto.baselib.rx.SchedulerUtils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * [httpResult]的拓展函数
 */
fun <T : BaseHttpBean> Observable<T>.httpResult(
    mView: BaseContract.View?,
    mModel: BaseContract.Model?,
    isShowLoading: Boolean = true,
    onSuccess: (t: T) -> Unit
) {
    // retryWhen sits after compose, so a retry resubscribes the whole threaded chain, and onError
    // is reached only once RetryWithDelay stops retrying.
    this
        .compose(SchedulerUtils.ioToMain())
        .retryWhen(
        RetryWithDelay()
    ).subscribe(object : Observer<T> {
        override fun onSubscribe(d: Disposable) {
            if (isShowLoading) {
                mView?.showLoading()
            }
            // Handing the Disposable to the model lets it cancel the request when the model
            // disposes its subscriptions.
            mModel?.addDisposable(d)
        }

        override fun onNext(value: T) {
            // Either condition is enough: a response with code "1001" but success true still
            // reaches onSuccess.
            if (value.code == "0000" || value.success) {
                onSuccess.invoke(value)
            } else {
                // Failure codes do not hide loading here; that is left to onComplete.
                when (value.code) {
                    "2002" -> showTokenOverdueDialog()
                    else -> mView?.showError(value.msg)
                }

            }

        }

        override fun onError(e: Throwable) {
            // Unlike onComplete, this hides loading even when isShowLoading was false.
            mView?.hideLoading()
            mView?.showError(ExceptionHandle.handleException(e))
        }

        override fun onComplete() {
            if (isShowLoading) {
                mView?.hideLoading()
            }
        }

        /**
         * 请求失败时：用于显示失败对话框
         *
         * @param e
         */
        private fun showErrorDialog(e: Throwable) {
            // The dialog is attached to the activity that ActivityManage reports as current, and
            // shows the exception's localized message with copy and close actions.
            QMUIDialog.MessageDialogBuilder(ActivityManage.getInstance().curActivity)
                .setTitle("错误信息")
                .setMessage(e.localizedMessage)
                .addAction("复制错误信息") { dialog, index -> copyErrorMessage(e, dialog, index) }
                .addAction("关闭") { dialog, index -> dismissDialog(dialog, index) }
                .show()
        }

        /**
         * 点击复制错误信息到剪切板
         *
         * @param e
         * @param dialog
         * @param index
         */
        private fun copyErrorMessage(e: Throwable, dialog: QMUIDialog?, index: Int) {
            dialog?.dismiss()
            ClipboardUtils.copyText(e.localizedMessage)
        }

        /**
         * 关闭错误信息对话框
         *
         * @param dialog
         * @param index
         */
        private fun dismissDialog(dialog: QMUIDialog?, index: Int) {
            dialog?.dismiss()
        }

        /**
         * 重新登陆弹框(用于token失效等情况)
         */
        private fun showTokenOverdueDialog() {
            // Dialog creation is routed through ThreadUtils.runOnUiThread, so it happens on the UI
            // thread whatever thread onNext runs on.
            ThreadUtils.runOnUiThread(Runnable { showTokenOverdueMessage() })
        }

        private fun showTokenOverdueMessage() {
            // Because setCancelable is false and the only action is re-login, the user can leave
            // this dialog only by going to the login page.
            QMUIDialog.MessageDialogBuilder(ActivityManage.getInstance().curActivity)
                .setTitle("温馨提示")
                .setMessage("登录已过期，请重新登录")
                .addAction("重新登录") { dialog, index -> reLoginAction(dialog, index) }
                .setCancelable(false)
                .show()
        }

        /**
         * 重新登录操作
         *
         * @param dialog
         * @param index
         */
        private fun reLoginAction(dialog: QMUIDialog?, index: Int) {
            dialog?.dismiss()
            jumpLogin()
        }

        /**
         * 跳转登录页
         */
        private fun jumpLogin() {
            // Navigation goes by route path string, so this path must match a route registered
            // with ARouter.
            ARouter.getInstance().build("/oil/activity/login").navigation()
        }
    })
}


/**
 * Same subscription, loading and error handling as httpResult, but every code, including "0000"
 * and "2002", is passed to onResult for the caller to handle.
 */
fun <T : BaseHttpBean> Observable<T>.httpResultCode(
    mView: BaseContract.View?,
    mModel: BaseContract.Model?,
    isShowLoading: Boolean = true,
    onResult: (T) -> Unit
) {
    this
        .compose(SchedulerUtils.ioToMain())
        .retryWhen(
            RetryWithDelay()
        ).subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
                if (isShowLoading) {
                    mView?.showLoading()
                }
                mModel?.addDisposable(d)
            }

            override fun onNext(value: T) {
                onResult.invoke(value)
            }

            override fun onError(e: Throwable) {
                // As in httpResult, loading is hidden on error whether or not it was shown.
                mView?.hideLoading()
                mView?.showError(ExceptionHandle.handleException(e))
            }

            override fun onComplete() {
                if (isShowLoading) {
                    mView?.hideLoading()
                }
            }
        })
}
