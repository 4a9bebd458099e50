// Stand-in for Android-PickerView (com.bigkoo.pickerview): no registry reachable here serves it.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.configure.PickerOptions
import com.contrarywind.view.WheelView

/**
 * A dialog with a bar (cancel, title, confirm) over a row of wheels. Confirm calls [onSubmit],
 * then both buttons close the dialog.
 */
abstract class BasePickerView(protected val options: PickerOptions) {

    private val context = options.decorView?.context ?: checkNotNull(options.context)

    private val wheelRow = LinearLayout(context).apply { gravity = Gravity.CENTER }

    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(options.titleColor)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, options.titleSize.toFloat())
    }

    private val dialog = Dialog(context)

    init {
        val bar = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(button(options.cancelText, options.cancelColor) { dialog.dismiss() })
            addView(titleView, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(button(options.submitText, options.submitColor) {
                onSubmit(it)
                dialog.dismiss()
            })
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(bar, MATCH_PARENT, WRAP_CONTENT)
            addView(wheelRow, MATCH_PARENT, WRAP_CONTENT)
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.setCanceledOnTouchOutside(options.outSideCancelable)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            // When isDialog is false, this stub still opens the picker as a dialog pinned to the
            // bottom. The library instead adds the picker to the activity's decor view, with no
            // dialog.
            if (!options.isDialog) {
                setGravity(Gravity.BOTTOM)
                setLayout(MATCH_PARENT, WRAP_CONTENT)
            }
        }
    }

    private fun button(text: String, color: Int, click: (View) -> Unit) = TextView(context).apply {
        this.text = text
        setTextColor(color)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, options.subCalSize.toFloat())
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setOnClickListener(click)
    }

    /** Adds a wheel to the row; its height fits the visible item count at the line spacing. */
    protected fun addWheel() = WheelView(context).apply {
        setCyclic(options.cyclic)
        setIsOptions(true)
        val textPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, options.contentTextSize.toFloat(), resources.displayMetrics
        )
        // NumberPicker only has setTextSize from API 29, so on older devices the wheel text keeps
        // its default size here, unlike in the library's WheelView. The wheel height below still
        // follows contentTextSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) textSize = textPx
        val height = (textPx * options.lineSpacingMultiplier * options.itemVisibleCount).toInt()
        wheelRow.addView(this, LinearLayout.LayoutParams(0, height, 1f))
    }

    fun setTitleText(text: String) {
        titleView.text = text
    }

    /** Shows the picker, sliding in when [withAnim]. */
    fun show(withAnim: Boolean) {
        dialog.window?.setWindowAnimations(if (withAnim) android.R.style.Animation_InputMethod else 0)
        dialog.show()
    }

    fun dismiss() = dialog.dismiss()

    /** Confirm was tapped; [v] is the confirm button. */
    protected abstract fun onSubmit(v: View)
}
