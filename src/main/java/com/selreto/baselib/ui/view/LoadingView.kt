/*
 * Full-screen loading dialog built on BaseDialog with the dialog_loading layout. initViews
 * stretches the window to the display's pixel size and caches the tip view, and each show() resets
 * the tip to the fixed loading text.
 */
package com.selreto.baselib.ui.view

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.selreto.baselib.R
import com.selreto.baselib.ui.BaseDialog

/**
 * 加载中样式
 */
class LoadingView(context: Context) : BaseDialog(context, R.style.loading_view) {
    companion object {
        /**
         * Builds a new instance on every call.
         */
        fun singleton(context: Context): LoadingView = LoadingView(context)
    }

    private var tvLoadingTip: AppCompatTextView? = null


    override fun attachLayoutRes(): Int = R.layout.dialog_loading


    override fun initViews() {
        window?.let { window ->
            val params = window.attributes
            params.width = window.context.resources.displayMetrics.widthPixels
            params.height = window.context.resources.displayMetrics.heightPixels
            window.attributes = params
        }
        tvLoadingTip = findViewById(R.id.tv_dialog_loading)
    }

    override fun show() {
        super.show()
        tvLoadingTip?.text = "拼命查询中..."
    }

    override fun dismiss() {
        super.dismiss()
    }

}
