/*
 * Launches WebActivity through the shared AppDriver with intents that carry a URL and a title,
 * checks the URL loaded into the X5 WebView, and drives back presses through a history that the
 * test pushes onto the shadow of the system WebView underneath.
 */
package com.selreto.apps.chuanzhongHR

import android.content.Intent
import com.selreto.apps.chuanzhongHR.ui.web.WebActivity
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J22: the web page screen (X5 WebView, here on the system WebView it falls back to). */
@RunWith(RobolectricTestRunner::class)
class WebTest {
    private val driver = AppDriver()
    private val app = RuntimeEnvironment.getApplication()
    private val page = "http://portal.example:9458/CZHRApp/agreementUser.html"

    @Test
    fun pageLoadsItsUrlUnderItsTitleAndBackWalksItsHistoryBeforeClosing() {
        val web = driver.start(Intent(app, WebActivity::class.java).putExtra("parameter_url", page).putExtra("parameter_title", "用户协议"))
        driver.assertShows("用户协议")
        val view = driver.view<WebView>("web_view")
        assertEquals(page, view.url)

        // The page has loaded and the user follows a link on it.
        val history = shadowOf(view.view as android.webkit.WebView)
        // The test pushes each history entry itself, the page before the link, so the first back
        // press has an earlier entry to go back to.
        history.pushEntryToHistory(page)
        view.loadUrl("$page#第二条")
        history.pushEntryToHistory("$page#第二条")
        web.onBackPressed()
        assertFalse(web.isFinishing)
        assertEquals(page, view.url)
        // Only the first entry is left, so there is nothing to go back to and this press finishes
        // the activity.
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }

    @Test
    fun withoutUrlItClosesAtOnce() {
        val web = driver.start(Intent(app, WebActivity::class.java).putExtra("parameter_title", "用户协议"))
        assertTrue(web.isFinishing)
    }
}
