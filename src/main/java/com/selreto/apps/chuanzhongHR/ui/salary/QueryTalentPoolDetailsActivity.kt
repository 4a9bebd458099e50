/*
 * Shows a talent-pool application form: a personal header view above a grouped list with sticky
 * group headers, both filled from a TalentDetailBean fetched by TalentPoolPresenter. createLater
 * builds the list, then requests the detail using the N_A field of the intent bean.
 * onGetSelectSuccess stores the result, fills the header and rows, and only then asks for the
 * avatar URL. onGetHeadUrlSuccess combines the stored bean with the returned appurl, so it relies
 * on the detail having arrived first, which holds because the avatar request is only issued from
 * onGetSelectSuccess.
 */
package com.selreto.apps.chuanzhongHR.ui.salary

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gavin.com.library.PowerfulStickyDecoration
import com.gavin.com.library.listener.PowerGroupListener
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataAdapter
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataBean
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataUiHelp
import com.selreto.apps.chuanzhongHR.data.QueryTalentPoolBean
import com.selreto.apps.chuanzhongHR.data.TalentDetailBean
import com.selreto.apps.chuanzhongHR.mvp.GetHeadUrlBean
import com.selreto.apps.chuanzhongHR.mvp.TalentPoolContract
import com.selreto.apps.chuanzhongHR.mvp.UserInfoBean
import com.selreto.apps.chuanzhongHR.ui.salary.help.QueryTalentPoolUiHelp
import com.selreto.apps.chuanzhongHR.ui.salary.mvp.TalentPoolPresenter
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView
import com.selreto.common.utils.RxThreadUtils

class QueryTalentPoolDetailsActivity : BaseMvpActivity<TalentPoolContract.View, TalentPoolPresenter>(),
    TalentPoolContract.View {

    companion object {
        /**
         * 请求参数
         */
        const val parameter_extras = "parameter_extras"
    }

    /**
     * Latest detail from the select request; null until onGetSelectSuccess runs or if that
     * callback delivers null, and read by setupDefault and onGetHeadUrlSuccess.
     */
    private var talentDetailBean: TalentDetailBean? = null

    /**
     * Intent 传值
     */
    private val extras by lazy {
        // Read once on first use; null when the intent has no extras or nothing is stored under
        // parameter_extras.
        intent.extras?.getParcelable<QueryTalentPoolBean.ListChildBean>(parameter_extras)
    }

    private val groupingDataUiHelp by lazy {
        GroupingDataUiHelp(this@QueryTalentPoolDetailsActivity)
    }

    /**
     * The same instance creates the header view in initRecyclerView and later fills it in
     * setupDefault and onGetHeadUrlSuccess.
     */
    private val uiHelp by lazy {
        QueryTalentPoolUiHelp(this@QueryTalentPoolDetailsActivity)
    }


    private val mAdapter by lazy {
        val itemCustomizationBean: GroupingDataAdapter.ItemCustomizationBean =
            GroupingDataAdapter.ItemCustomizationBean(
                labelColor = ContextCompat.getColor(this@QueryTalentPoolDetailsActivity, R.color.color_text_3_default),
                desColor = ContextCompat.getColor(this@QueryTalentPoolDetailsActivity, R.color.color_text_1_default)
            )

        GroupingDataAdapter(itemCustomizationBean)
    }

    override fun afterLayoutRes(): Int {
        return R.layout.activity_query_talent_pool_details
    }

    override fun createPresenter(): TalentPoolPresenter {
        return TalentPoolPresenter()
    }

    override fun createLater() {

        setToolbarNavigationTitle(findViewById<ToolbarNavigationView>(R.id.toolbar_query_talent_pool_details),"人才库入库申请表")

        // Runs before the request so the header view and adapter exist when the response is
        // handled; the request sends extras?.N_A through a string template, so a missing bean or
        // field is sent as the text "null".
        initRecyclerView()

        //发送http请求
        mPresenter?.httpSelect("${extras?.N_A}")
    }

    override fun onGetSelectSuccess(bean: TalentDetailBean?) {
        // Stored before setupDefault because both it and the later avatar callback read this field
        // rather than the parameter.
        talentDetailBean = bean

        // The avatar request that follows sends bean?.AVATAR through a string template, so a null
        // bean or field becomes the text "null".
        setupDefault()

        //查询头像
        mPresenter?.httpGetHeadUrl("${bean?.AVATAR}")
    }

    override fun onGetUserInfoSuccess(bean: UserInfoBean?) {

    }

    override fun onGetHeadUrlSuccess(data: GetHeadUrlBean?) {
        // A null response leaves the header image as it is.
        if (data != null) {
            uiHelp.updateHeadImageValue(talentDetailBean, data.appurl)
        }
    }

    /**
     * The header view is added before the decoration is built, so the header count passed to
     * setHeaderCount includes it.
     */
    private fun initRecyclerView() {
        //添加HeadView
        mAdapter.addHeaderView(uiHelp.createQueryPersonnelDetailsHeadView())

        /**
         * 吸顶装饰器
         */
        val headerDecoration = PowerfulStickyDecoration.Builder
            .init(object : PowerGroupListener {
                override fun getGroupName(position: Int): String? {
                    // Bounds are checked against the data size only; positions past it return null
                    // so no sticky group is drawn, and a missing groupTitle yields the empty group
                    // key.
                    return if (mAdapter.data.size > position) {
                        val bean = mAdapter.getItem(position)
                        bean.groupTitle ?: ""
                    } else null
                }

                override fun getGroupView(position: Int): View? {
                    return if (mAdapter.data.size > position) {
                        // The pinned header is built from the bean at this position, and the
                        // decoration may reuse it because caching is enabled.
                        groupingDataUiHelp.createGroupView(mAdapter.getItem(position))
                    } else null
                }
            })
            .setGroupHeight(resources.getDimension(R.dimen.dp_44).toInt())
            .setGroupBackground(Color.TRANSPARENT)
            .setHeaderCount(mAdapter.headerLayout?.childCount ?: 0)
            .setCacheEnable(true)
            .build()

        //LinearLayoutManager
        val linearLayoutManager = LinearLayoutManager(this@QueryTalentPoolDetailsActivity, RecyclerView.VERTICAL, false)

        findViewById<RecyclerView>(R.id.rv_query_talent_pool_details)?.run {
            layoutManager = linearLayoutManager
            addItemDecoration(headerDecoration)
            adapter = mAdapter
        }
    }

    /**
     * 默认数据
     */
    private fun setupDefault() {
        // The header is filled directly from talentDetailBean, while the rows are built in the
        // RxThreadUtils call below and handed to setList; with a null bean both helpers receive
        // null.
        uiHelp.setupDefaultHeadView(talentDetailBean)

        RxThreadUtils().toNewThread<List<GroupingDataBean>>(
            {
                groupingDataUiHelp.getQueryTalentPoolDetailsDataList(talentDetailBean)
            }, {
                mAdapter.setList(it)
            }, completeListener = {}
        )
    }
}
