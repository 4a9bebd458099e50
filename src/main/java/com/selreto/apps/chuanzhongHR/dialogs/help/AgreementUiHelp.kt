/*
 * Builds clickable agreement text for a text view and opens the agreement pages in a web screen.
 * Each setup method joins an intro, the two agreement titles and a one-character connector into
 * one string, then places a span over each title at offsets computed from the lengths of the
 * pieces before it. A tap on a span calls back into toAgreementPrivate or toAgreementUser, which
 * route to the web activity with a title and page address. The spans also read the helper's
 * context to resolve their link color.
 */
package com.selreto.apps.chuanzhongHR.dialogs.help

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.selreto.apps.chuanzhongHR.R

/**
 * 隐私协议帮助类
 */
class AgreementUiHelp(private val context: Context) {

    /**
     * Resolved on first use, so the resources are read only when some text is built, not when the
     * helper is created.
     */
    private val appName by lazy { context.resources.getString(R.string.app_name) }

    private val policyStr by lazy { "《隐私政策》" }

    /**
     * Depends on appName, so its first use also triggers that lookup. It serves both as link text
     * and as the page title in toAgreementUser.
     */
    private val userStr by lazy { "《${appName}用户协议》" }

    /**
     * 提示隐私显示
     */
    fun setupDefaultAgreementDialogFragment(tv: AppCompatTextView?) {

        val defaultIntroStr = "感谢您信任并使用${appName}！我们依据最新的监管要求修订了"
        val descriptionStr =
            "$defaultIntroStr${policyStr}和${userStr}，请您在点击同意之前仔细阅读并充分理解相关条款，完善后的内容更有利于帮您理解我们收集、使用、存储和分享您必要的个人信息的情形，未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。我们将不断完善技术和安全管理，保护您的个人信息"

        // Offsets follow the string layout: with an intro of length n, the policy span covers n to
        // n+6, and the user span starts at n+6+1 to skip the one-character connector. Changing the
        // connector's length without changing the +1 misplaces the second span.
        val spannable = SpannableStringBuilder(descriptionStr).apply {
            // 注册隐私协议
            setSpan(
                PrivacyPolicyTextSpan(this@AgreementUiHelp),
                defaultIntroStr.length,
                defaultIntroStr.length + policyStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 注册用户协议
            setSpan(
                UserAgreementTextSpan(this@AgreementUiHelp),
                defaultIntroStr.length + policyStr.length + 1,
                defaultIntroStr.length + policyStr.length + 1 + userStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // A null view means nothing is set, but the spannable is still built.
        tv?.apply {
            text = spannable
            // The movement method is what routes touches to the ClickableSpans, so onClick does
            // not fire without it. The transparent highlight keeps a colored background from
            // showing on press.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * 登录协议
     */
    fun setDefaultLogin(
        tv: AppCompatTextView?,
        userStr: String = this.userStr,
        policyStr: String = this.policyStr
    ) {

        // The userStr and policyStr parameters shadow the properties, and the offsets use the
        // parameter lengths, so custom titles still get correctly placed spans. A tap still opens
        // the fixed pages, and toAgreementUser still uses the property title.
        val defaultIntroStr = "我已阅读并同意"
        val descriptionStr =
            "$defaultIntroStr${userStr}与${policyStr}"

        // Here the user agreement comes first; the privacy span starts one past its end to skip
        // the connector and runs to the end, since policyStr is the last piece.
        val spannable = SpannableStringBuilder(descriptionStr).apply {
            // 注册用户协议
            setSpan(
                UserAgreementTextSpan(this@AgreementUiHelp),
                defaultIntroStr.length,
                defaultIntroStr.length + userStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 注册隐私协议
            setSpan(
                PrivacyPolicyTextSpan(this@AgreementUiHelp),
                defaultIntroStr.length + userStr.length + 1,
                descriptionStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tv?.apply {
            text = spannable
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * 跳转到隐私协议
     */
    fun toAgreementPrivate() {
        // Navigation uses the helper's context, so it starts from whatever context the helper was
        // built with.
        ARouter.getInstance().build("/oil/activity/web")
            .withString("parameter_title", "隐私政策")
            .withString("parameter_url", "http://portal.example:9458/CZHRApp/agreementPrivate.html")
            .navigation(context)
    }

    /**
     * 跳转到用户协议
     */
    fun toAgreementUser() {
        ARouter.getInstance().build("/oil/activity/web")
            .withString("parameter_title", userStr)
            .withString("parameter_url", "http://portal.example:9458/CZHRApp/agreementUser.html")
            .navigation(context)
    }

    /*************************************************************************************
     * Privacy policy clickable span
     *************************************************************************************/
    private class PrivacyPolicyTextSpan(
        val uiHelp: AgreementUiHelp,
        private val textColor: Int = R.color.color_theme_blue
    ) : ClickableSpan() {

        /**
         * Delegates to the owning helper rather than navigating itself.
         */
        override fun onClick(widget: View) {
            uiHelp.toAgreementPrivate()
        }

        override fun updateDrawState(ds: TextPaint) {
            // textColor holds a color resource id, not a color value, so it is resolved through
            // the context each time the span is drawn.
            ds.color = ContextCompat.getColor(uiHelp.context, textColor)
            ds.isUnderlineText = false
        }
    }

    /*************************************************************************************
     * User agreement clickable span
     *************************************************************************************/
    private class UserAgreementTextSpan(
        val uiHelp: AgreementUiHelp,
        private val textColor: Int = R.color.color_theme_blue
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            uiHelp.toAgreementUser()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(uiHelp.context, textColor)
            ds.isUnderlineText = false
        }
    }
}
