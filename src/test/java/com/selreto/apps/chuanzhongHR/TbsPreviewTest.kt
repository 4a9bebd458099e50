package com.selreto.apps.chuanzhongHR

import com.alibaba.android.arouter.launcher.ARouter
import com.selreto.apps.chuanzhongHR.preview.TbsPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J21: the preview route opens the given document in the X5 reader. */
@RunWith(RobolectricTestRunner::class)
class TbsPreviewTest {
    private val driver = AppDriver()
    private val app = RuntimeEnvironment.getApplication()

    private fun AppDriver.preview(path: String) {
        ARouter.getInstance().build("/oil/activity/tbsPreview").withString("filePath", path).navigation(app)
        settle()
    }

    @Test
    fun routeOpensTheDocumentInTheReader() {
        val file = File(app.cacheDir, "请假管理办法.docx").apply { writeText("请假管理办法") }
        driver.preview(file.absolutePath)
        assertEquals(TbsPreviewActivity::class.java, driver.current.javaClass)
        driver.assertShows("请假管理办法.docx")
        // The reader is a plug-in of the X5 core, which a device downloads and this host lacks, so it turns the type down.
        assertEquals("暂不支持预览该文件", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aMissingFileClosesThePreview() {
        driver.preview(File(app.cacheDir, "none.pdf").absolutePath)
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(TbsPreviewActivity::class.java), driver.started)
        assertTrue(runCatching { driver.current }.isFailure) // it finished, nothing is left
    }
}
