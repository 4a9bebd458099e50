/*
 * Builds a top bar from the view_common_toolbar layout. The constructor inflates the layout and
 * looks up the title, back button, back icon and background views. setupDefault then sizes the
 * status-bar and action-bar spacers from AppConfig.BarHelp and binds the skin attributes.
 * onMeasure forces the bar's height to the same status bar plus action bar sum. Callers chain the
 * public setters, each of which returns this. The bgTransparent field is shared state:
 * setBgTransparent records it and setBgColor reads it to decide whether any color is shown.
 */
package com.selreto.baselib.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Space
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.kotlin.skin
import com.selreto.baselib.R
import com.selreto.baselib.config.AppConfig

class ToolbarNavigationView : ConstraintLayout {

    /**
     * Read by setBgColor; while true, any color passed there is ignored and the background view
     * stays INVISIBLE.
     */
    private var bgTransparent = false
    private var title: CharSequence = ""
    private var titleView: AppCompatTextView
    private var backView: View
    private var backImageView: AppCompatImageView
    private var bgView: View
    private var backVisibility = true

    /**
     * This is the only constructor, the one used for XML inflation; the four view fields must be
     * assigned here before setupDefault runs, because it uses them.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_common_toolbar, this, true)
        titleView = findViewById(R.id.tv_common_toolbar_title)
        backView = findViewById(R.id.btn_common_toolbar_back)
        backImageView = findViewById(R.id.iv_common_toolbar_back)
        bgView = findViewById(R.id.bg_common_toolbar)
        setupDefault()
    }

    // Height is always status bar plus action bar, except in the layout editor
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isInEditMode) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val statusBarHeight = AppConfig.BarHelp.getStatusBarHeight()
        // The width spec passes through unchanged, while an EXACTLY height spec replaces whatever
        // height the parent offered, so a height set in XML has no effect at run time.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(statusBarHeight + AppConfig.BarHelp.getActionBarHeight(), MeasureSpec.EXACTLY)
        )
    }

    private fun setupDefault() {
        if (isInEditMode) {
            return
        }
        val statusBarHeight = AppConfig.BarHelp.getStatusBarHeight()
        val actionBarHeight = AppConfig.BarHelp.getActionBarHeight()

        // The ?. calls skip the resize when no layout params are attached yet; onMeasure enforces
        // the total height either way.
        this.layoutParams?.apply {
            height = statusBarHeight + actionBarHeight
        }

        findViewById<Space>(R.id.space_common_toolbar_status_bar)?.apply {
            layoutParams?.apply {
                height = statusBarHeight
            }
        }
        findViewById<Space>(R.id.space_common_toolbar_action_status_bar_size)?.apply {
            layoutParams?.apply {
                height = actionBarHeight
            }
        }

        bgView.skin {
            background(R.attr.app_skin_navigation_bg_color)
        }
        titleView.skin {
            textColor(R.attr.app_skin_navigation_title_color)
        }
        // Pushes the initial field values (empty title, back button visible, opaque background)
        // through the public setters.
        setTitle(title).setBackVisibility(backVisibility).setBgTransparent(bgTransparent)
    }

    fun setTitle(title: CharSequence = ""): ToolbarNavigationView {
        titleView.text = title
        return this
    }

    fun setTitleColor(@ColorInt titleColor: Int): ToolbarNavigationView {
        titleView.setTextColor(titleColor)
        return this
    }

    fun setBackImageView(@DrawableRes resId: Int): ToolbarNavigationView {
        backImageView.setImageResource(resId)
        return this
    }

    fun setBackVisibility(visibility: Boolean): ToolbarNavigationView {
        backView.visibility = if (visibility) View.VISIBLE else View.GONE
        return this
    }

    fun setBgTransparent(transparent: Boolean): ToolbarNavigationView {
        bgTransparent = transparent
        // Only true has an effect: it hides the background through setBgColor, while false just
        // records the flag and returns.
        return if (transparent) {
            setBgColor(ContextCompat.getColor(context, android.R.color.transparent))
        } else this
    }

    fun setBgColor(@ColorInt bgColor: Int): ToolbarNavigationView {
        bgView.visibility = if (bgTransparent) View.INVISIBLE else View.VISIBLE
        if (!bgTransparent) {
            bgView.setBackgroundColor(bgColor)
        }
        return this
    }

    /**
     * The click listener is attached only when backVisibility is true; the callback receives the
     * clicked back view.
     */
    fun addOnBackListener(onBackListener: OnBackListener): ToolbarNavigationView {
        if (backVisibility) {
            backView.setOnClickListener {
                onBackListener.onBack(it)
            }
        }
        return this
    }

    interface OnBackListener {
        fun onBack(view: View)
    }
}
