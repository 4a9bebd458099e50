package com.selreto.apps.chuanzhongHR

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.MessageSnapshotGate
import com.liulishuo.filedownloader.message.MessageSnapshotFlow
import com.liulishuo.filedownloader.services.FileDownloadService
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.selreto.apps.chuanzhongHR.ui.version.UpdateVersionActivity
import org.junit.Before
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile

/** J4: a newer version on the server leads to the update page, which downloads the APK and offers to install it. */
@RunWith(RobolectricTestRunner::class)
class VersionTest {
    private val driver = AppDriver()
    private val app = RuntimeEnvironment.getApplication()
    private val server get() = driver.server!!
    private var port = 0

    /** Each test is a fresh install: what earlier tests in this JVM left in static memory goes. */
    @Before
    fun freshInstall() {
        driver.freshInstall()
        port = driver.startServer()
    }

    @After
    fun tearDown() {
        FileDownloader.getImpl().unBindService()
        driver.stop()
    }

    @Test
    fun newerVersionOpensTheUpdatePageWhichDownloadsTheApkAndOffersToInstallIt() {
        server.edit("versions") { it[0].addProperty("C_C", "1.1.04") }
        runFileDownloadService()
        driver.logIn()
        driver.waitFor { driver.current is UpdateVersionActivity && driver.findText("1.1.04") != null }
        driver.assertShows("1. 请假审批支持销假、归档")

        driver.click("立即更新")
        driver.assertShows("0.00%")
        val install = driver.waitForOutsideStart()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        driver.assertShows("立即安装")
        val apk = File(FileDownloadUtils.getDefaultSaveRootPath(), "apk_new_file/1.1.04.apk")
        assertNotNull(ZipFile(apk).use { it.getEntry("AndroidManifest.xml") })
    }

    @Test
    fun mineAsksOnTapAndSaysSoWhenNoVersionIsNewer() {
        driver.logIn()
        driver.tap("navigation_item_view_bottom_navigation_mine")
        driver.click("版本更新")
        driver.waitFor { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
        assertFalse(UpdateVersionActivity::class.java in driver.started)

        // Current is what is installed: an installed 1.1.04 is the server's 1.1.04.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.1.04"
        server.edit("versions") { it[0].addProperty("C_C", "1.1.04") }
        ShadowToast.reset()
        driver.pass(1)
        driver.click("版本更新")
        driver.waitFor { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
        assertFalse(UpdateVersionActivity::class.java in driver.started)

        server.edit("versions") { it[0].addProperty("C_C", "1.1.05") }
        driver.click("版本更新")
        driver.waitFor { driver.current is UpdateVersionActivity && driver.findText("1.1.05") != null }
        driver.assertShows("1.1.05")
    }

    @Test
    fun aFailedDownloadSaysSoCopiesTheLinkAndOffersToTryAgain() {
        server.edit("versions") { it[0].addProperty("C_C", "1.1.04") }
        runFileDownloadService()
        driver.logIn()
        // Once the page has its download link (its loading spinner is gone), the server goes away.
        driver.waitFor { driver.current is UpdateVersionActivity && driver.findText("立即更新") != null }
        server.stop()
        driver.click("立即更新")
        driver.waitFor(20) { ShadowToast.getTextOfLatestToast() == "下载出错啦，下载链接以复制到剪切板，可前往浏览器下载或重新下载" }
        driver.assertShows("立即更新")
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("http://127.0.0.1:$port/files/9001", clip.getItemAt(0).text.toString())
    }

    /**
     * FileDownloader binds its download service, on a device in a process of its own. Robolectric runs no service
     * by itself, so the library's service is created here, in this process, and handed to the app's bind. In one
     * process both sides share the library's message flow, whose receiver must stay the app side's gate, as in
     * the library's own in-process mode.
     */
    private fun runFileDownloadService() {
        val cls = FileDownloadService.SeparateProcessService::class.java
        val binder = Robolectric.buildService(cls).create().get().onBind(Intent(app, cls))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, cls), binder)
        MessageSnapshotFlow.getImpl().setReceiver(MessageSnapshotGate())
    }

    /** Runs the looper until the app asks the system to open something outside it, and returns that. */
    private fun AppDriver.waitForOutsideStart(seconds: Long = 20): Intent {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(app).peekNextStartedActivity()?.let { return it }
            check(System.currentTimeMillis() < end) { "nothing opened on ${current.javaClass.simpleName}: ${texts()}" }
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
    }
}
