/*
 * An EditText that can be switched between editable and read-only, and that reports text changes
 * through one callback that can be replaced. The init block adds a single TextWatcher that
 * forwards afterTextChanged to whatever listener is stored at that moment. Setting a new listener
 * therefore never stacks watchers. isEditor turns focus, touch focus and the cursor on or off
 * together.
 */
package com.selreto.common.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 输入框：可切换是否可编辑，文字变化只回调一个监听
 */
class AbelEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Null until a listener is set; while null, text changes are ignored.
     */
    private var onTextWatcherListener: ((text: Editable?) -> Unit)? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // This also runs for text set from code, including while the view is read-only.
                onTextWatcherListener?.invoke(s)
            }
        })
    }

    /**
     * 是否可编辑：不可编辑时不能获取焦点、不显示光标，文字仍可由代码设置。
     * The setter's JVM name differs so that [setEditor] can exist beside it.
     */
    var isEditor: Boolean = true
        @JvmName("updateEditor") set(value) {
            field = value
            isFocusable = value
            isFocusableInTouchMode = value
            isCursorVisible = value
            // Without clearFocus, a view that had focus when it was locked would keep it.
            if (!value) clearFocus()
        }

    fun setEditor(editor: Boolean) {
        isEditor = editor
    }

    /**
     * 文字变化监听(afterTextChanged)，再次设置会替换上一个，适合列表复用
     */
    fun setOnTextWatcherListener(listener: (text: Editable?) -> Unit) {
        onTextWatcherListener = listener
    }
}
