package com.selreto.apps.chuanzhongHR.preview

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.selreto.apps.chuanzhongHR.R
import com.selreto.baselib.ext.showToast
import com.selreto.baselib.ui.BaseActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.tencent.smtt.sdk.TbsReaderView
import java.io.File

/**
 * 文档预览: 用 X5 (TBS) 文件阅读器打开本地文档 (doc, xls, ppt, pdf, txt ...)
 *
 * Extra [parameter_file_path] ("filePath"): absolute path of a local file; the reader cannot open
 * a URL, so a remote file has to be downloaded first. The toolbar shows the file name.
 */
class TbsPreviewActivity : BaseActivity() {
    companion object {
        const val parameter_file_path = "filePath"
    }

    private var mReaderView: TbsReaderView? = null

    override fun afterLayoutRes(): Int = R.layout.activity_tbs_preview

    override fun afterLayout() {
        val filePath = intent.extras?.getString(parameter_file_path, "") ?: ""
        setToolbarNavigationTitle(findViewById<ToolbarNavigationView>(R.id.toolbar_tbs_preview), FileUtils.getFileName(filePath))
        if (!FileUtils.isFileExists(filePath)) {
            LogUtils.e("$parameter_file_path <Class String> is not a file", filePath)
            showToast("文件不存在")
            finish()
            return
        }
        // The reader reports its state through this callback; nothing here needs it.
        val readerView = TbsReaderView(this) { _, _, _ -> }
        findViewById<FrameLayout>(R.id.fl_tbs_preview)?.addView(
            readerView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        mReaderView = readerView

        // The reader needs a folder for its temporary files.
        val tempPath = File(cacheDir, "TbsReaderTemp").absolutePath
        FileUtils.createOrExistsDir(tempPath)
        val bundle = Bundle()
        bundle.putString(TbsReaderView.KEY_FILE_PATH, filePath)
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, tempPath)
        // preOpen checks the extension (and loads the reader plugin); false means it cannot show
        // this type.
        if (readerView.preOpen(FileUtils.getFileExtension(filePath), false)) {
            readerView.openFile(bundle)
        } else {
            showToast("暂不支持预览该文件")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the document and releases the reader.
        mReaderView?.onStop()
        mReaderView = null
    }
}
