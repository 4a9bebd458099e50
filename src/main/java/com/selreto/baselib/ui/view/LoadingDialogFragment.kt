/*
 * Loading dialog fragment shown through the companion show(), which stores the tip in the
 * arguments, shows the dialog and keeps the caller's dismiss callback. setArguments copies the tip
 * into _tip, and afterLayout puts it, or a fallback text when it is empty, into the layout's text
 * view. The callback runs in onPause.
 */
package com.selreto.baselib.ui.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.selreto.baselib.R
import com.selreto.baselib.ui.BaseDialogFragment

class LoadingDialogFragment : BaseDialogFragment() {
    companion object {
        private const val parameter_tip = "parameter_tip"

        fun show(fm: FragmentManager, tip: String = "", dismissListener: () -> Unit): LoadingDialogFragment {
            val fragment = LoadingDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(parameter_tip, tip)
            }
            fragment.show(fm, fragment::class.java.name)
            fragment._callbackDismissListener = dismissListener
            return fragment
        }
    }

    private var _callbackDismissListener: (() -> Unit)? = null
    private var _tip = ""

    override fun settingHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun settingGravity(): Int = Gravity.CENTER

    @StyleRes
    override fun settingAnimation(): Int = R.style.dialog_fade_animation

    override fun afterLayoutRes(): Int = R.layout.dialog_loading

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // The getString default and the elvis keep _tip non-null; a null bundle or a missing key
        // gives an empty tip, which afterLayout replaces with the fallback text.
        _tip = args?.getString(parameter_tip, "") ?: ""
    }

    override fun afterLayout(view: View) {
        view.findViewById<AppCompatTextView>(R.id.tv_dialog_loading).text = _tip.ifEmpty { "拼命查询中..." }
    }

    override fun onPause() {
        // Runs the owner's callback before pausing; BaseFragment uses it to clear its dialog
        // reference.
        _callbackDismissListener?.invoke()
        super.onPause()
    }
}
