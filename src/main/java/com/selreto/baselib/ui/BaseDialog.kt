/*
 * Base for AppCompat dialogs that sets the subclass's layout and then calls initViews in onCreate,
 * so views exist before initialization. A themeResId of 0 lets AppCompatDialog pick its default
 * theme.
 */
package com.selreto.baselib.ui

import android.content.Context
import android.os.Bundle
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog

abstract class BaseDialog(
    context: Context,
    @StyleRes themeResId: Int = 0
) : AppCompatDialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(attachLayoutRes())
        initViews()
    }

    /**
     * 添加界面布局文件
     */
    protected abstract fun attachLayoutRes(): Int

    /**
     * 初始化数据
     */
    protected abstract fun initViews()
}
