/*
 * Shows one web page in a Tencent X5 WebView. The launching intent supplies the page address and
 * the toolbar title under the two companion keys. afterLayout checks the address, sets the title,
 * configures the view through initWebView and then loads the page. Load progress drives the shared
 * loading indicator, load errors are only logged, and back presses step through the page history
 * before the screen closes. onDestroy clears the X5 cache and then destroys the view.
 */
package com.selreto.apps.chuanzhongHR.ui.web

import com.blankj.utilcode.util.LogUtils
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.selreto.apps.chuanzhongHR.R
import com.selreto.baselib.ui.BaseActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView

class WebActivity : BaseActivity() {
    companion object{
        const val parameter_url = "parameter_url"
        const val parameter_title = "parameter_title"
    }

    override fun afterLayoutRes() = R.layout.activity_web

    /**
     * Read once, on first access. A missing extras bundle and a missing key both give an empty
     * string, which afterLayout treats as having no page to show.
     */
    private val url: String by lazy {
        intent.extras?.getString(parameter_url,"") ?: ""
    }

    override fun afterLayout() {
        // An empty address closes the screen before any view setup, so initWebView and loadUrl
        // never run for it.
        if(url.isEmpty()) {
            LogUtils.e("$parameter_url <Class String> is null")
            finish()
            return
        }
        val title = intent.extras?.getString(parameter_title,"") ?: ""
        setToolbarNavigationTitle(findViewById<ToolbarNavigationView?>(R.id.toolbar_web),title)
        // Clients and settings are applied before loadUrl, so the first load already reports
        // progress and runs with JavaScript and DOM storage enabled.
        initWebView()
        LogUtils.e("加载页面",url)
        findViewById<WebView?>(R.id.web_view)?.loadUrl(url)

    }

    private fun initWebView(){
        findViewById<WebView?>(R.id.web_view)?.run {
            webChromeClient = object : WebChromeClient(){
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    LogUtils.e("加载进度---${newProgress}")
                    // Progress values from 10 to 99 change nothing, so the indicator shown early
                    // stays up until the load reports 100. For example, 5 shows it, 60 leaves it
                    // as it is, and 100 dismisses it.
                    when {
                        newProgress < 10 -> {
                            showHttpLoading()
                        }
                        newProgress > 99 -> {
                            dismissHttpLoading()
                        }
                    }
                }
            }
            webViewClient = object : WebViewClient(){

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    // Any certificate problem cancels the request instead of proceeding, so such a
                    // page does not load.
                    handler?.cancel()
                }

                // Both error callbacks, like the HTTP error callback, keep the default handling
                // and only log what they receive. The screen stays open and no other page is
                // shown.
                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    LogUtils.e("p1 = ${errorCode}","p2 = ${description}","p3 = ${failingUrl}")
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    LogUtils.e("p1 = ${request}","p2 = ${error}")
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    LogUtils.e("p1 = ${request}","p2 = ${errorResponse}")
                }


            }

            with(settings) {
                javaScriptEnabled = true
                builtInZoomControls = true
                displayZoomControls = true
                blockNetworkImage = false
                loadsImagesAutomatically = true
                defaultTextEncodingName = "utf-8"
                domStorageEnabled = true
                setAllowFileAccessFromFileURLs(false)
            }

            //设置滚动条不自动渐隐
            x5WebViewExtension?.setScrollBarFadingEnabled(false)
            // A wide viewport with overview mode lays the page out at its declared width and then
            // zooms out to fit the screen.
            with(this.settings) {
                useWideViewPort = true
                loadWithOverviewMode = true    // 将图片调整到适合webView的大小
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            }
        }
    }

    override fun onBackPressed() {
        // Back first walks the WebView history. Only when there is no earlier page does it fall
        // through to the normal back handling, which closes the activity.
        if(findViewById<WebView?>(R.id.web_view)?.canGoBack() == true) {
            findViewById<WebView?>(R.id.web_view)?.goBack()
        } else super.onBackPressed()
    }

    override fun onDestroy() {
        QbSdk.clearAllWebViewCache(this, true);
        super.onDestroy()
        findViewById<WebView?>(R.id.web_view)?.destroy()
    }
}
