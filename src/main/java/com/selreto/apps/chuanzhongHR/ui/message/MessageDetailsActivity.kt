/*
 * Shows one announcement: its title, content, publish time and a list of attachments that open in
 * an external viewer. createLater reads the launch extras and runs in one of two modes. In
 * notification mode only getNA() must be non-empty, and MessageDetailsPresenter fetches the
 * MessageBean. Otherwise the MessageBean arrives as a parcelable extra. In both modes, a non-empty
 * C_F then starts a second request through GetHttpFilesPresenter, and the _isHttpOver flag keeps
 * one loading indicator showing until the last request in the chain finishes or fails.
 */
package com.selreto.apps.chuanzhongHR.ui.message

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.qmuiteam.qmui.kotlin.skin
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.HttpFilesBean
import com.selreto.apps.chuanzhongHR.data.MessageBean
import com.selreto.apps.chuanzhongHR.mvp.GetHttpFilesContract
import com.selreto.apps.chuanzhongHR.mvp.GetHttpFilesPresenter
import com.selreto.apps.chuanzhongHR.ui.message.adapter.MessageFileAdapter
import com.selreto.apps.chuanzhongHR.ui.message.mvp.MessageDetailsContract
import com.selreto.apps.chuanzhongHR.ui.message.mvp.MessageDetailsPresenter
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.baselib.utils.FastClickUtil

/**
 * 消息详情
 */
class MessageDetailsActivity : BaseMvpActivity<MessageDetailsContract.View,MessageDetailsPresenter>(), MessageDetailsContract.View,GetHttpFilesContract.View{
    /**
     * Set from the launch extras; chooses between fetching the details and using the passed
     * MessageBean.
     */
    private var _isJumpNotification = false
    private var _extras: MessageBean? = null
    /**
     * False while a request chain is running, and set true only by httpOver, so hideLoading calls
     * made by the presenters between the chained requests leave the indicator up.
     */
    private var _isHttpOver = false
    /**
     * Built in createPresenter, attached in afterLayout and nulled in onDestroy, so a request
     * posted after destruction reaches no presenter.
     */
    private var mGetHttpFilesPresenter: GetHttpFilesPresenter? = null

    /**
     * Empty when there is no bean or C_F is null, which hides the attachment section and skips the
     * file request.
     */
    private val filesId: String get() = _extras?.C_F ?: ""

    private val mAdapter: MessageFileAdapter by lazy { MessageFileAdapter() }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent before createLater so getNA and the extras reads see the new
        // launch data, not the old.
        setIntent(intent)
        createLater()
    }

    override fun createPresenter(): MessageDetailsPresenter {
        mGetHttpFilesPresenter = GetHttpFilesPresenter()
        return MessageDetailsPresenter()
    }

    override fun afterLayout() {
        super.afterLayout()
        mGetHttpFilesPresenter?.attachView(this)
    }

    override fun afterLayoutRes(): Int {
        return R.layout.activity_message_details
    }

    override fun onDestroy() {
        super.onDestroy()
        mGetHttpFilesPresenter?.detachView()
        mGetHttpFilesPresenter = null
    }

    override fun createLater() {
        // Both values are re-read on every call, so a new intent fully resets the mode and the
        // shown bean.
        _isJumpNotification = intent?.extras?.getBoolean(parameter_is_jump_notification,false) ?: false
        _extras = intent?.extras?.getParcelable(parameter_extras)
        if (!_isJumpNotification){
            if (_extras == null){
                LogUtils.e("$parameter_extras <Class ${MessageBean::class.java.simpleName}> is null")
                finish()
                return
            }
        }else{
            // In notification mode no bean is needed yet; an empty getNA() ends the screen
            // instead.
            if (getNA().isEmpty()){
                LogUtils.e("$parameter_n_a <Class ${String::class.java.simpleName}> is null")
                finish()
                return
            }
        }
        setToolbarNavigationTitle(findViewById<ToolbarNavigationView>(R.id.toolbar_message_details),"公告详情")
        initRecyclerView()
        setupDefault()
        httpRequest()
    }
    //获取通知列表参数
    override fun getNA(): String {
        return intent?.extras?.getString(parameter_n_a,"") ?: ""
    }
    //获取公告详情成功
    override fun onGetMessageDetailsSuccess(data: MessageBean?) {
        // The fetched bean replaces any earlier one, and setupDefault runs again so the attachment
        // section's visibility follows its C_F.
        _extras = data
        setupDefault()
        if (filesId.isNotEmpty()){
            // Posted to the root view, so the file request starts on a later main-thread pass
            // after this callback returns.
            findViewById<LinearLayoutCompat>(R.id.root_message_details)?.post {
                mGetHttpFilesPresenter?.httpGetHttpFiles(filesId)
            }
        }else{
            httpOver()
        }
    }
    //获取公告附件成功
    override fun onGetHttpFilesSuccess(list: MutableList<HttpFilesBean>?) {
        mAdapter.setList(list)
        httpOver()
    }

    /**
     * Any error ends the chain, so the loading indicator is allowed to hide.
     */
    override fun showError(error: String) {
        super.showError(error)
        httpOver()
    }

    override fun showLoading() {
        // Once the chain has ended, a late showLoading from a presenter is ignored.
        if (!_isHttpOver){
            super.showLoading()
        }
    }

    override fun hideLoading() {
        if (_isHttpOver){
            super.hideLoading()
        }
    }

    private fun httpOver(){
        _isHttpOver = true
        hideLoading()
    }

    private fun initRecyclerView(){
        findViewById<RecyclerView>(R.id.rv_message_details_file)?.apply {
            adapter = mAdapter
            isNestedScrollingEnabled = false
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position).apply {
                jumpWebView(name ?: "", previewurl ?: "", suffix ?: "")
            }
        }
    }

    private fun setupDefault(){
        //标题
        findViewById<AppCompatTextView>(R.id.tv_message_details_content_title)?.skin {
            textColor(R.attr.app_skin_text_1_color)
        }
        //内容
        findViewById<AppCompatTextView>(R.id.tv_message_details_content)?.skin {
            textColor(R.attr.app_skin_text_2_color)
        }
        //文件
        findViewById<AppCompatTextView>(R.id.tv_message_details_file_tip)?.skin {
            textColor(R.attr.app_skin_text_1_color)
        }
        // Uses the current bean, so in notification mode the first call hides the section until
        // the details arrive.
        findViewById<LinearLayoutCompat>(R.id.root_message_details_file)?.visibility = if (filesId.isEmpty()) View.GONE else View.VISIBLE
        //文件
        findViewById<AppCompatTextView>(R.id.tv_message_details_file_tip)?.apply {
            text = "公告附件"
        }
        // Skipped when _extras is null, as on the first pass in notification mode, leaving the
        // text views as they are.
        _extras?.apply {
            val notice = StringBuilder().apply {
                append("消息内容")
                append("\n")
                append("\t\t")
                append(C_B ?: "")
            }
            //内容
            findViewById<AppCompatTextView>(R.id.tv_message_details_content)?.apply {
                text = notice
            }
            //标题
            updateContentTitleValue(C_A)
            //发布时间
            updateIssueDateValue(D_A)
        }

    }
    //网络请求
    private fun httpRequest(){
        _isHttpOver = false
        // The details request reaches the file request through onGetMessageDetailsSuccess, while
        // the extras path goes straight to files.
        if (_isJumpNotification){
            mPresenter?.httpGetMessageDetails()
        }else{
            if (filesId.isNotEmpty()){
                findViewById<LinearLayoutCompat>(R.id.root_message_details)?.post {
                    mGetHttpFilesPresenter?.httpGetHttpFiles(filesId)
                }
            }else{
                httpOver()
            }
        }
    }

    private fun updateContentTitleValue(value: String?){
        val color = ContextCompat.getColor(this@MessageDetailsActivity,R.color.color_text_1_default)
        findViewById<AppCompatTextView>(R.id.tv_message_details_content_title)?.apply {
            val spannableString = SpannableStringBuilder().apply {
                append("标题：").append(value ?: "")
                // The prefix "标题：" is 3 characters, so the span starts at 3 and colours only the
                // appended value; an empty value gives a zero-length span.
                setSpan(ForegroundColorSpan(color),3,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text = SpannedString(spannableString)
        }
    }

    private fun updateIssueDateValue(value: String?){
        val color = ContextCompat.getColor(this@MessageDetailsActivity,R.color.color_text_3_default)
        findViewById<AppCompatTextView>(R.id.tv_message_details_content_issue_date)?.apply {
            val spannableString = SpannableStringBuilder().apply {
                append("发布时间：").append(value ?: "")
                // Same scheme with the 5-character prefix "发布时间：", so only the date text takes the
                // tertiary colour.
                setSpan(ForegroundColorSpan(color),5,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text = SpannedString(spannableString)
        }
    }

    private fun jumpWebView(title: String,fileUrl: String,suffix: String){
        // A quick repeated tap is dropped so only one viewer is launched.
        if (FastClickUtil.isFastClick()){
            return
        }
        // Hands the file URL to whatever app handles ACTION_VIEW for that URI.
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(fileUrl)
        }
        startActivity(intent)
    }

    companion object{
        /**
         * Extra keys used both to launch this screen and to read its extras in createLater and
         * getNA.
         */
        const val parameter_is_jump_notification = "parameter_is_jump_notification"
        const val parameter_extras = "parameter_extras"
        const val parameter_n_a = "parameter_n_a"
    }
}
