/*
 * Shows the details of a person passed in the launching intent. There is a header view with the
 * person's data, and below it a grouped list whose group titles stay at the top while scrolling.
 * createLater checks the extra, sets the title, and builds the RecyclerView with the sticky
 * decoration. It then fills the header and builds the list data on a new thread, setting it on the
 * list in the next callback. After the root layout has been posted, it asks the presenter for the
 * avatar URL, and onGetHeadUrlSuccess passes that URL on to update the header image.
 */
package com.selreto.apps.chuanzhongHR.ui.personnel

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.gavin.com.library.PowerfulStickyDecoration
import com.gavin.com.library.listener.PowerGroupListener
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataAdapter
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataBean
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataUiHelp
import com.selreto.apps.chuanzhongHR.data.QueryPersonnelBean
import com.selreto.apps.chuanzhongHR.mvp.GetHeadUrlBean
import com.selreto.apps.chuanzhongHR.mvp.GetHeadUrlContract
import com.selreto.apps.chuanzhongHR.mvp.GetHeadUrlPresenter
import com.selreto.apps.chuanzhongHR.ui.personnel.help.QueryPersonnelUiHelp
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.common.utils.RxThreadUtils

/**
 * 功能说明：人员查询详情
 */
class QueryPersonnelDetailsActivity :
    BaseMvpActivity<GetHeadUrlContract.View, GetHeadUrlPresenter>(),
    GetHeadUrlContract.View {

    /*点击item的数据*/
    companion object {
        /**
         * Key under which callers put a Parcelable QueryPersonnelBean.ListChildBean in the intent
         * extras.
         */
        const val parameter_extras = "parameter_extras"
    }

    /*传入的人员数据*/
    private val _extras by lazy {
        // Read once, on first access. It is null when the intent has no extras or nothing under
        // the key.
        intent.extras?.getParcelable<QueryPersonnelBean.ListChildBean>(parameter_extras)
    }

    /*组件化*/
    private val _groupingDataUiHelp by lazy {
        // Builds the grouped list data and the sticky group views, using this activity as context.
        GroupingDataUiHelp(this)
    }

    /*ui 帮助*/
    private val _uiHelp by lazy {
        // Creates, fills and updates the header view, including the avatar image.
        QueryPersonnelUiHelp(this)
    }

    /*组件列表适配器*/
    private val mAdapter: GroupingDataAdapter by lazy {
        //标题字体颜色
        val titleTextColor = ContextCompat.getColor(this@QueryPersonnelDetailsActivity, R.color.color_text_3_default)
        //内容字体颜色
        val contentTextColor = ContextCompat.getColor(this@QueryPersonnelDetailsActivity, R.color.color_text_1_default)
        //加载适配器
        GroupingDataAdapter(
            GroupingDataAdapter.ItemCustomizationBean(titleTextColor, desColor = contentTextColor)
        )
    }

    /*
    * 创建presenter
    */
    override fun createPresenter(): GetHeadUrlPresenter = GetHeadUrlPresenter()

    /*
     * 初始化
     */
    override fun createLater() {
        // Every later step reads the extra, so a missing value closes the activity before any view
        // is set up.
        if (_extras == null) {
            LogUtils.e("parameter_extras <class QueryPersonnelBean.ListChildBean> is null")
            finish()
            // Return so that no view setup or request runs on a finishing activity.
            return
        }
        /*标题全名｜简名*/
        setToolbarNavigationTitle(findViewById<ToolbarNavigationView>(R.id.toolbar_query_personnel_details), "信息详情")
        /*初始化界面*/
        initRecyclerView()
        //设置默认数据
        setupDefault()
        //界面布局完成后获取头像url
        (findViewById<LinearLayoutCompat>(R.id.root_query_personnel_details))
            ?.post {
                // Posting waits for the root view's layout pass before the request is sent. The
                // N_AC value is sent as a string.
                mPresenter?.httpGetHeadUrl(_extras?.N_AC.toString())
            }
    }

    /*获取人员头像图片url成功*/
    override fun onGetHeadUrlSuccess(data: GetHeadUrlBean?) {
        // A null response leaves the header image as it is.
        data?.let {
            _uiHelp.updateHeadImageValue(_extras, it.appurl)
        }
    }

    /*初始化列表*/
    private fun initRecyclerView() {
        //添加头部视图
        mAdapter.addHeaderView(_uiHelp.createQueryPersonnelDetailsHeadView())
        // Items that return the same name share one sticky group view. Positions past the data
        // size return null.
        val groupListener = object : PowerGroupListener {
            override fun getGroupName(position: Int): String? {
                //获取组名，用于判断是否是同一组
                return if (mAdapter.data.size > position)
                    // A null groupTitle counts as an empty name.
                    mAdapter.getItem(position).groupTitle.orEmpty()
                else null
            }

            override fun getGroupView(position: Int): View? {
                //获取自定定义的组View
                return if (mAdapter.data.size > position) {
                    // The group view is built by the helper from the item at this position.
                    _groupingDataUiHelp.createGroupView(mAdapter.getItem(position))
                } else null
            }
        }
        //悬停view
        val decoration = PowerfulStickyDecoration.Builder
            .init(groupListener)
            .setGroupHeight(resources.getDimension(R.dimen.dp_44).toInt())
            .setGroupBackground(Color.TRANSPARENT)
            .setHeaderCount(
                mAdapter.headerLayout?.childCount ?: 0
            )
            .setCacheEnable(true)
            .build()
        // The header was added above, before the decoration was built, so the header count given
        // to the decoration includes it.
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        (findViewById<RecyclerView>(R.id.rv_query_personnel_details))
            ?.apply {
                this.layoutManager = layoutManager//设置布局管理器
                // The sticky group decoration is attached before the adapter, so it is in place
                // when the first rows are drawn.
                this.addItemDecoration(decoration)
                this.adapter = mAdapter
            }
    }

    /*设置默认数据*/
    private fun setupDefault() {
        //设置头部视图
        _uiHelp.setupDefaultHeadView(_extras)
        //子线程生成数据，主线程设置到列表
        RxThreadUtils().toNewThread(
            subscribeListener = {
                //获取组件数据
                _groupingDataUiHelp.getQueryPersonnelDetailsDataList(_extras)
            },
            nextListener = {
                //设置数据
                mAdapter.setList(it)
            },
            errorListener = {

            }, completeListener = {}
        )
    }

    /*布局layout xml*/
    override fun afterLayoutRes(): Int = R.layout.activity_query_personnel_details
}
