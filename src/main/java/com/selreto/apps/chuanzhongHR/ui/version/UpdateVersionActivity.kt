/*
 * Shows an update screen for the app version passed in the launching intent, fetches that
 * version's download URL through the presenter, then downloads the APK with FileDownloader and
 * installs it. createLater reads the version bean, wires the buttons, fills in the default UI and
 * posts the URL request, whose success callback stores the URL bean. The update button requests
 * permissions before downloading, and the listener's callbacks drive the progress views and the
 * two download flags. Those flags decide whether a new intent rebuilds the screen and whether the
 * install button retries or installs.
 */
package com.selreto.apps.chuanzhongHR.ui.version

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.LogUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.permissionx.guolindev.PermissionX
import com.qmuiteam.qmui.kotlin.onClick
import com.elbelix.resources.SkinManagerUtil
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.FileDownloadUrlBean
import com.selreto.apps.chuanzhongHR.data.VersionBean
import com.selreto.apps.chuanzhongHR.mvp.GetFileDownloadUrlContract
import com.selreto.apps.chuanzhongHR.mvp.GetFileDownloadUrlPresenter
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.baselib.utils.StatusBarUtil
import com.selreto.common.themeUpdateBgQMUIDrawableCode
import com.selreto.common.utils.ValueUtil
import kotlinx.android.synthetic.main.activity_update_version.*
import java.io.File
import java.math.BigDecimal

class UpdateVersionActivity : BaseMvpActivity<GetFileDownloadUrlContract.View, GetFileDownloadUrlPresenter>(), GetFileDownloadUrlContract.View {

    /**
     * Set in createLater before setupDefault runs; setupDefault and newApkFileName read C_C and
     * C_I from it.
     */
    private var _extras: VersionBean? = null
    /**
     * Set only by the presenter's success callback and null until then, so a download started
     * before it arrives fails on an empty URL and copyDownloadUrl does nothing.
     */
    private var _fileDownloadUrlBean: FileDownloadUrlBean? = null
    /**
     * Set to true in the listener's error callback and to false in completed; while true, the
     * install button restarts the permission and download flow.
     */
    var isDownloadError = false //当前是否下载错误
    /**
     * Every updateProgressValue call sets this to true, including the 0/100 call made when a
     * download starts; error and completed clear it.
     */
    var isDownloadLoading = false  //当前是否加载中

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // While a download is in progress the new intent is dropped, so the running task and its
        // progress views are not reset; otherwise the screen is rebuilt from the new extras.
        if (isDownloadLoading) return
        setIntent(intent)
        createLater()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun setStatusBarColor() = StatusBarUtil.setTranslucentForImageView(this, 0, null).also { StatusBarUtil.setLightMode(this) }

    /**
     * Left empty so the back key never closes this screen.
     */
    override fun onBackPressed() {
        //禁止返回
    }

    override fun createPresenter(): GetFileDownloadUrlPresenter = GetFileDownloadUrlPresenter()
    override fun afterLayoutRes(): Int = R.layout.activity_update_version

    @SuppressLint("SetTextI18n")
    override fun createLater() {
        // If the bean is missing under this key, or its C_J below is empty, the screen closes
        // before any view is set up.
        val extras = intent.extras?.getParcelable<VersionBean>("DetectionAppVersionBean")
        _extras = extras
        if (extras == null) {
            finish()
            return
        }
        val hfile = extras.C_J ?: ""
        if (hfile.isEmpty()) {
            finish()
            return
        }


        initEvent()
        setupDefault()
        // The request goes through the root view's post, so it is queued behind the current work
        // on the main thread; if the root view is null, no request is made.
        root_update_version?.post {
            mPresenter?.httpGetFileDownloadUrl(hfile)
        }
    }

    override fun onGetFileDownloadUrlSuccess(data: FileDownloadUrlBean?) {
        _fileDownloadUrlBean = data
    }

    private fun initEvent() {
        //启动应用内下载
        btn_update_apk_version_update?.onClick {
            applyFilePermissions()
        }

        //立即安装
        btn_update_apk_version_install?.onClick {
            // After a failed download this button acts as a retry instead of installing.
            if (isDownloadError) {
                applyFilePermissions()
            } else {
                // The path is computed again from _extras, so it matches the path given to setPath
                // as long as the extras have not changed since.
                AppUtils.installApp(newApkAbsolutePath)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupDefault() {
        //立即更新
        btn_update_apk_version_update?.visibility = VISIBLE
        //进度条 - 底层 / 进度条 - 底部
        root_update_apk_version_bottom_progress?.visibility = INVISIBLE
        //立即安装
        btn_update_apk_version_install?.text = "立即安装"
        btn_update_apk_version_install?.visibility = INVISIBLE

        //弹窗标题
        tv_update_apk_version_content_title?.text = "发现新版本"
        //新版本名称
        tv_update_apk_version_content_code?.text = _extras?.C_C ?: ""
        //新版本介绍
        tv_update_apk_version_content?.text = _extras?.C_I ?: ""

        setupDefaultBg()
    }

    /**
     * 更新页面背景[根据主题更改]
     */
    private fun setupDefaultBg() {
        val dp20 = resources.getDimension(R.dimen.dp_20)
        root_update_version_bg?.themeUpdateBgQMUIDrawableCode(SkinManagerUtil.getInstance().getCurrentSkin(), dp20)
    }

    private fun applyFilePermissions() {
        // All four must be granted. Otherwise the URL is copied to the clipboard and the user is
        // told to download it in a browser.
        val permissions = mutableListOf(
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        PermissionX.init(this)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        startApkFileDownload()
                        return@request
                    }
                    copyDownloadUrl()
                    showMsg("未获取到文件下载权限，下载链接以复制到剪切板，请前往浏览器下载")
                }
    }

    private fun startApkFileDownload() {
        FileDownloader.setup(this)

        val url = _fileDownloadUrlBean?.url ?: ""
        if (url.isEmpty()) {
            showError("未能获取到文件下载路径，请稍后")
            return
        }

        // Progress callbacks come at most every 500 ms, an existing file is always downloaded
        // again, and a failing task is retried up to 3 times before error is called.
        FileDownloader.getImpl().create(url)
                .setPath(newApkAbsolutePath)
                .setMinIntervalUpdateSpeed(500)
                .setCallbackProgressMinInterval(500)
                .setForceReDownload(true)
                .setAutoRetryTimes(3)
                .setListener(mFileDownloadListener)
                .start()

        //立即更新
        btn_update_apk_version_update?.visibility = INVISIBLE
        //进度条 - 底层 / 进度条 - 底部
        root_update_apk_version_bottom_progress?.visibility = VISIBLE
        // Resets the bar and text to 0% before the first callback arrives.
        updateProgressValue(0,100)
    }

    private val fileFolderPath: String get() = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "apk_new_file"
    /**
     * For example, C_C "2.1.0" gives "2.1.0.apk", and an empty C_C gives "new.apk".
     */
    private val newApkFileName: String get() {
        val versionName = _extras?.C_C ?: ""
        val name = if (versionName.isEmpty()) "new.apk" else "$versionName.apk"
        // Any name that does not land directly in the folder falls back to "new.apk". For example,
        // C_C "../x" gives "../x.apk", whose canonical parent is not the folder.
        return if (isInsideFolder(fileFolderPath, name)) name else "new.apk"
    }

    private fun isInsideFolder(folder: String, name: String): Boolean {
        return try {
            val base = File(folder).canonicalFile
            // True only when the canonical parent equals the canonical folder, so names with
            // subfolders such as "a/b.apk" also fail; any exception while resolving also returns
            // false.
            File(base, name).canonicalFile.parentFile == base
        } catch (e: Exception) {
            false
        }
    }
    private val newApkAbsolutePath: String get() = "$fileFolderPath/$newApkFileName"

    /**
     * Lazy, so a single listener is created on the first download and reused by every later
     * download.
     */
    private val mFileDownloadListener: FileDownloadListener by lazy {
        object : FileDownloadListener() {
            override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                updateProgressValue(soFarBytes,totalBytes)
            }

            override fun started(task: BaseDownloadTask?) {
                super.started(task)
                LogUtils.e("开始下载", "下载ID->${task?.id}", "下载path->${task?.path}", "下载filename->${task?.filename}")
            }

            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                updateProgressValue(soFarBytes,totalBytes)
            }

            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                LogUtils.e("下载ID->${task?.id}", "下载path->${task?.path}", "下载filename->${task?.filename}", e)
                // Drops the failed task's stored state and partial file, so a retry starts from
                // scratch.
                task?.let { FileDownloader.getImpl().clear(it.id, it.targetFilePath) }
                isDownloadLoading = false
                // The URL is copied before showDownloadError, whose message says it has already
                // been copied.
                copyDownloadUrl()
                isDownloadError = true
                showDownloadError()
                //进度条 - 底层 / 进度条 - 底部
                root_update_apk_version_bottom_progress?.visibility = INVISIBLE
                //立即安装
                btn_update_apk_version_install?.visibility = INVISIBLE
                //立即更新
                btn_update_apk_version_update?.visibility = VISIBLE
            }

            /**
             * After showing the install button, completed clicks it programmatically, so
             * installation starts without the user tapping.
             */
            override fun completed(task: BaseDownloadTask?) {
                isDownloadLoading = false
                isDownloadError = false
                updateProgressValue(100,100)
                //进度条 - 底层 / 进度条 - 底部
                root_update_apk_version_bottom_progress?.visibility = INVISIBLE
                //立即安装
                btn_update_apk_version_install?.visibility = VISIBLE
                btn_update_apk_version_install?.text = "立即安装"
                //自动安装
                btn_update_apk_version_install?.performClick()
            }

            override fun warn(task: BaseDownloadTask?) {
                //warning
            }

            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                //pause
            }
        }
    }

    fun copyDownloadUrl() {
        // An empty string is copied when the bean has no URL; nothing is copied when the bean
        // itself is null.
        _fileDownloadUrlBean?.let { ClipboardUtils.copyText("copyDownloadUrl", it.url ?: "") }
    }

    fun updateProgressValue(soFarBytes: Int, totalBytes: Int) {
        isDownloadLoading = true
        // Example: 512 of 2048 bytes gives 0.25 * 100 = 25. maxOf makes a total of 0 or less
        // divide by 1 instead of 0.
        val progressText = "${ValueUtil.double2Decimal(soFarBytes / maxOf(totalBytes, 1).toDouble() * 100)}%"
        tv_update_apk_version_progress?.text = progressText

        // The bar's max is the raw byte total, so no scaling is needed; the 0/100 and 100/100
        // calls use 100 as the total.
        progress_bar_update_apk_version?.max = totalBytes
        progress_bar_update_apk_version?.progress = soFarBytes

        LogUtils.i("下载进度：$progressText")
    }

    private fun showDownloadCompleted() {

    }

    fun showDownloadError() {
        showMsg("下载出错啦，下载链接以复制到剪切板，可前往浏览器下载或重新下载")
    }

    /**
     * Divides by 1024 per unit step and rounds half up to two places. For example, 512 gives
     * "512Byte" and 1536 gives 1.5, shown as "1.50KB".
     */
    private fun getFormatSize(byte: Int): String {
        val kb = byte / 1024.0
        if (kb < 1) {
            return "${byte}Byte"
        }
        val mb = kb / 1024.0
        if (mb < 1) {
            return "${BigDecimal(kb.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}KB"
        }
        val gb = mb / 1024.0
        if (gb < 1) {
            return "${BigDecimal(mb.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}MB"
        }
        val tb = gb / 1024.0
        return if (tb < 1) {
            "${BigDecimal(gb.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}GB"
        } else {
            "${BigDecimal(tb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()}TB"
        }
    }

}
