/*
 * Shows a centred, non-cancelable agreement dialog whose two buttons record agree or decline and
 * then dismiss. The dismiss override passes that choice to the callback given to the companion
 * show. Button clicks must set isAgree before dismiss is called.
 */
package com.selreto.apps.chuanzhongHR.dialogs

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.dialogs.help.AgreementUiHelp
import com.selreto.baselib.ui.BaseDialogFragment

class AgreementDialogFragment : BaseDialogFragment() {

    override fun settingHeight(): Int {
        return resources.getDimension(R.dimen.dp_300).toInt()
    }

    /**
     * For example, a screen 1080 px wide with dp_30 at 90 px gives 1080 - 2*90 = 900 px, leaving
     * an equal margin on each side.
     */
    override fun settingWidth(): Int {
        val padding = resources.getDimension(R.dimen.dp_30).toInt()
        val width = resources.displayMetrics.widthPixels
        return width - 2 * padding
    }

    override fun afterLayout(view: View) {
        // With cancelable off, back presses and outside touches do not close the dialog, so the
        // user has to pick a button.
        setCancelable(false)
        this.view!!.findViewById<AppCompatTextView>(R.id.tv_dialog_agreement_title)?.setText("服务协议和隐私政策")
        this.view!!.findViewById<AppCompatTextView>(R.id.btn_dialog_agreement_cancel)?.setText("暂不使用")
        this.view!!.findViewById<AppCompatTextView>(R.id.btn_dialog_agreement_agree)?.setText("同意")

        var agreementUiHelp = AgreementUiHelp(view.context)
        agreementUiHelp.setupDefaultAgreementDialogFragment(view.findViewById<AppCompatTextView>(R.id.tv_dialog_agreement_content))

        view.findViewById<AppCompatTextView>(R.id.btn_dialog_agreement_cancel).apply {
            setOnClickListener {
                isAgree = false
                dismiss()
            }
        }
        view.findViewById<AppCompatTextView>(R.id.btn_dialog_agreement_agree).apply {
            setOnClickListener {
                isAgree = true
                dismiss()
            }
        }
    }

    override fun afterLayoutRes(): Int {
        return R.layout.dialog_agreement
    }

    override fun settingAnimation(): Int {
        return R.style.dialog_fade_animation
    }

    override fun settingGravity(): Int {
        return Gravity.CENTER
    }

    /**
     * Every dismiss call reports the current isAgree to the callback before the dialog is torn
     * down.
     */
    override fun dismiss() {
        callBack?.let { it(isAgree) }
        super.dismiss()
    }

    /**
     * Starts false, so a dismissal with no agree click reports refusal.
     */
    private var isAgree = false

    private var callBack: ((Boolean) -> Unit)? = null
    companion object {
        /**
         * The callback is stored after show() is called, and cancelable is turned off here again.
         */
        fun show(fm: FragmentManager, callBack: (Boolean) -> Unit) {
            AgreementDialogFragment().apply {
                show(fm, AgreementDialogFragment::class.java.name)
                setCancelable(false)
                this.callBack = callBack
            }
        }
    }
}
