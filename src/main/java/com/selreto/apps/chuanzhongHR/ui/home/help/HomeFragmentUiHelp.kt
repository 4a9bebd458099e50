/*
 * Supplies fixed data for the home screen: twelve carousel images and seven top-content entries
 * split into pages. makeTopContentData takes the entries from makeTopContentChildDataList and
 * works out how many page starts to try. It then asks getHomeTopContentBean for one page at each
 * start, with starts topContentPageSize apart, so the pages keep the entries in their listed
 * order. Each entry carries a type code from the companion object, a label and an icon resource.
 */
package com.selreto.apps.chuanzhongHR.ui.home.help

import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.ui.home.adapter.HomeTopContentBean
import com.selreto.apps.chuanzhongHR.utils.BannerHelp

class HomeFragmentUiHelp {
    //待办事项总数
    var _waitHandleTotal = 0

    /**
     * Returns a new list on every call, ordered banner_1 through banner_12.
     */
    fun makeBannerData(): MutableList<BannerHelp.BannerBean> {
        val list = mutableListOf<BannerHelp.BannerBean>()
        //封装顶部图片轮播数据源
        list.add(BannerHelp.BannerBean(imageRes = R.drawable.banner_1))
        list.add(BannerHelp.BannerBean(imageRes = R.drawable.banner_2))
        list.add(BannerHelp.BannerBean(imageRes = R.drawable.banner_3))
        list.add(BannerHelp.BannerBean(imageRes = R.drawable.banner_4))
        list.add(BannerHelp.BannerBean(imageRes = R.drawable.banner_5))
        list.add(BannerHelp.BannerBean(imageRes = R.drawable.banner_6))
        list.add(BannerHelp.BannerBean(imageRes = R.drawable.banner_7))
        list.add(BannerHelp.BannerBean(imageRes = R.drawable.banner_8))
        list.add(BannerHelp.BannerBean(imageRes = R.drawable.banner_9))
        list.add(BannerHelp.BannerBean(imageRes = R.drawable.banner_10))
        list.add(BannerHelp.BannerBean(imageRes = R.drawable.banner_11))
        list.add(BannerHelp.BannerBean(imageRes = R.drawable.banner_12))
        return list
    }

    fun makeTopContentData(): MutableList<HomeTopContentBean> {
        val list = mutableListOf<HomeTopContentBean>()
        val temps = makeTopContentChildDataList()
        // Integer division: 7 entries / 6 gives 1, so the loop below tries starts 0 and 6,
        // yielding a page of six and a page of one.
        val pageSize = temps.count() / topContentPageSize

        var i = 0
        // The bound is inclusive so a partial last page is still built. When the count is an exact
        // multiple, e.g. 12 entries, the extra start 12 returns null and is skipped. An empty
        // source gives an empty result.
        while (i <= pageSize) {

            val homeTopContentBean = getHomeTopContentBean(i * topContentPageSize, temps)
            if (homeTopContentBean != null) {
                list.add(homeTopContentBean)
            }

            if (i == pageSize) {
                break
            }
            i += 1
        }
        return list
    }

    //获取一页
    private fun getHomeTopContentBean(start: Int, tempChildDataList: MutableList<HomeTopContentBean.ChildBean>): HomeTopContentBean? {
        // Collects up to topContentPageSize entries beginning at start, e.g. start 6 on 7 entries
        // gives a one-entry page; null only when start is at or past the end.
        var i = start
        val list = mutableListOf<HomeTopContentBean.ChildBean>()
        while (i < tempChildDataList.size) {
            val childBean = tempChildDataList[i]
            if (list.size < topContentPageSize) {
                list.add(childBean)
            }
            // Returns as soon as the page is full or the last entry has been added, whichever
            // comes first.
            if (list.size == topContentPageSize) {
                //只有添加够了
                return HomeTopContentBean(list)
            } else if (i == tempChildDataList.size - 1) {
                //添加完所有项，但是不够一页
                return HomeTopContentBean(list)
            }
            i += 1
        }
        return null
    }


    /**
     * Seven entries in the order the pages receive them: personnel info, salary query, income
     * ledger, attendance data, monthly assessment, talent pool, leave management.
     */
    private fun makeTopContentChildDataList(): MutableList<HomeTopContentBean.ChildBean> {
        val list = mutableListOf<HomeTopContentBean.ChildBean>()
        list.add(HomeTopContentBean.ChildBean(top_content_item_type_personnel_info, "人员信息", R.mipmap.iv_home_top_content_personnel_info))
        list.add(HomeTopContentBean.ChildBean(top_content_item_type_salary_query, "薪酬查询", R.mipmap.iv_home_top_content_salary_query))
        list.add(HomeTopContentBean.ChildBean(top_content_item_type_revenue_account, "收入台账", R.mipmap.iv_home_top_content_revenue_account))

        list.add(HomeTopContentBean.ChildBean(top_content_item_type_attendance_data, "考勤数据", R.mipmap.iv_home_top_content_attendance_data))
        list.add(HomeTopContentBean.ChildBean(top_content_item_type_monthly_examine, "月度考核", R.mipmap.iv_home_top_content_monthly_examine))
        list.add(HomeTopContentBean.ChildBean(top_content_item_type_talent_pool, "人才库", R.mipmap.iv_home_top_content_talent_pool))
        list.add(HomeTopContentBean.ChildBean(top_content_item_type_leave_manage, "请假管理", R.mipmap.iv_home_top_content_leave_manage))
        return list
    }

    companion object {
        /**
         * Type codes 161 to 167, one per entry built in makeTopContentChildDataList; public so
         * other code can compare an entry's type against them.
         */
        const val top_content_item_type_personnel_info = 161
        const val top_content_item_type_salary_query = 162
        const val top_content_item_type_revenue_account = 163

        const val top_content_item_type_attendance_data = 164
        const val top_content_item_type_monthly_examine = 165
        const val top_content_item_type_talent_pool = 166
        const val top_content_item_type_leave_manage = 167

        /**
         * Entries per page, and also the step between page start offsets in makeTopContentData.
         */
        private const val topContentPageSize = 6
    }
}
