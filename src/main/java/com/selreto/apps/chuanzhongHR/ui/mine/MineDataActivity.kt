/*
 * Shows the user's profile data as a grouped list with sticky group headers. On creation it sets
 * the toolbar title, wires the RecyclerView to the adapter and sticky decoration, and fills the
 * list with a default set built without a bean. It then asks the presenter for the user info. A
 * successful reply replaces the list with rows built from the returned bean. The adapter and
 * helper are lazy fields shared by the decoration callbacks and both list fills.
 */
package com.selreto.apps.chuanzhongHR.ui.mine

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gavin.com.library.PowerfulStickyDecoration
import com.gavin.com.library.listener.PowerGroupListener
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataAdapter
import com.selreto.apps.chuanzhongHR.common.grouping.GroupingDataUiHelp
import com.selreto.apps.chuanzhongHR.mvp.GetUserInfoContract
import com.selreto.apps.chuanzhongHR.mvp.GetUserInfoPresenter
import com.selreto.apps.chuanzhongHR.mvp.UserInfoBean
import com.selreto.baselib.ui.BaseMvpActivity
import com.selreto.baselib.ui.view.ToolbarNavigationView

class MineDataActivity : BaseMvpActivity<GetUserInfoContract.View, GetUserInfoPresenter>(),
    GetUserInfoContract.View {

    private val groupingDataUiHelp by lazy {
        GroupingDataUiHelp(this)
    }

    override fun createPresenter(): GetUserInfoPresenter = GetUserInfoPresenter()

    /**
     * The default rows go in before the request, so the screen has rows until the reply replaces
     * them.
     */
    override fun createLater() {
        setToolbarNavigationTitle(findViewById<ToolbarNavigationView>(R.id.toolbar_mine_data), "个人资料")

        initRecyclerView()
        setupDefault()

        // post queues the request to run after the root view is processed; if the root view isn't
        // found, no request is sent.
        findViewById<LinearLayoutCompat>(R.id.root_mine_data)?.post{
            mPresenter?.httpGetUserInfo(true)
        }
    }

    override fun onGetUserInfoSuccess(bean: UserInfoBean?) {
        // setList replaces the whole list; a null bean is passed through to the helper unchanged.
        mAdapter.setList(groupingDataUiHelp.getMineDataList(bean))
    }

    private val mAdapter: GroupingDataAdapter by lazy {
        GroupingDataAdapter()
    }

    private fun initRecyclerView() {
        val decoration: PowerfulStickyDecoration = PowerfulStickyDecoration.Builder
            .init(object : PowerGroupListener {
                override fun getGroupName(position: Int): String? {
                    //获取组名，用于判断是否是同一组
                    return if (mAdapter.data.size > position) {
                        mAdapter.getItem(position).groupTitle ?: ""
                    } else null

                }

                override fun getGroupView(position: Int): View? {
                    //获取自定定义的组View
                    return if (mAdapter.data.size > position) {
                        groupingDataUiHelp.createGroupView(mAdapter.getItem(position))
                    } else null
                }
            })
            .setGroupHeight(resources.getDimension(R.dimen.dp_44).toInt())  //设置高度
            .setGroupBackground(Color.TRANSPARENT) //背景色
            .setHeaderCount(mAdapter.headerLayout?.childCount ?: 0)
            .setCacheEnable(true)  //如果分组信息不会更新则开启缓存，性能更高
            .build()
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_mine_data)?.apply {
            layoutManager = manager
            addItemDecoration(decoration)
            adapter = mAdapter
        }
    }


    /**
     * The no-argument call builds the placeholder rows shown before any bean arrives.
     */
    private fun setupDefault() {
        mAdapter.setList(groupingDataUiHelp.getMineDataList())
    }

    override fun afterLayoutRes(): Int = R.layout.activity_mine_data

}
