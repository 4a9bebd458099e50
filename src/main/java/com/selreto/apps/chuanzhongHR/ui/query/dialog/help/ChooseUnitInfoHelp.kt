/*
 * Splits a flat list of organisational units into five per-level lists and answers parent and
 * child lookups between adjacent levels. init copies the input into httpDataList and starts a
 * background pass that sorts it by LEV and files each bean into dataListLevel1 to dataListLevel5,
 * then sets isDataTransition. Children are found by matching a bean's DPID to the parent's N_A,
 * and a parent by matching its N_A to the child's DPID. getLoginLevelNADataList waits for that
 * flag, then walks upward from one unit to build its chain starting at level 1.
 */
package com.selreto.apps.chuanzhongHR.ui.query.dialog.help

import com.blankj.utilcode.util.ThreadUtils
import com.selreto.apps.chuanzhongHR.data.OrganizationalStructureBean
import com.selreto.common.utils.RxThreadUtils
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class ChooseUnitInfoHelp {
    /**
     * Set in the completeListener of the background sorting and filing; getLoginLevelNADataList
     * keeps re-polling while it is false.
     */
    private var isDataTransition = false
    private val _threadUtils by lazy {
        RxThreadUtils()
    }

    /**
     * 原始数据
     */
    val httpDataList: MutableList<OrganizationalStructureBean> by lazy {
        // Holds every bean from the last init, of any level, and is reordered in place by the sort
        // in setupDefaultDataTransition.
        ArrayList<OrganizationalStructureBean>()
    }

    /**
     * 转换后
     */
    val dataListLevel1: MutableList<OrganizationalStructureBean> by lazy {
        ArrayList<OrganizationalStructureBean>()
    }

    /**
     * 转换后
     */
    val dataListLevel2: MutableList<OrganizationalStructureBean> by lazy {
        ArrayList<OrganizationalStructureBean>()
    }

    /**
     * 转换后
     */
    val dataListLevel3: MutableList<OrganizationalStructureBean> by lazy {
        ArrayList<OrganizationalStructureBean>()
    }

    /**
     * 转换后
     */
    val dataListLevel4: MutableList<OrganizationalStructureBean> by lazy {
        ArrayList<OrganizationalStructureBean>()
    }

    /**
     * 转换后
     */
    private val dataListLevel5: MutableList<OrganizationalStructureBean> by lazy {
        // Unlike the other level lists it is private, so level-5 beans are reachable from outside
        // only through getDownLevel5DataList.
        ArrayList<OrganizationalStructureBean>()
    }

    fun init(list: List<OrganizationalStructureBean>?) {
        // A later init starts over: lookups wait again until the level lists are rebuilt.
        isDataTransition = false
        // Clearing the level lists first keeps a repeated init from appending the new beans after
        // those of the previous list.
        listOf(dataListLevel1, dataListLevel2, dataListLevel3, dataListLevel4, dataListLevel5).forEach { it.clear() }
        httpDataList.clear()
        // A null input is treated as an empty list, which leaves every level list empty once the
        // pass completes.
        httpDataList.addAll(list ?: emptyList())

        setupDefaultDataTransition()
    }

    /**
     * Returns a new list of level-2 beans whose DPID equals the given level-1 N_A, in their order
     * within dataListLevel2, or an empty list when none match. The three functions below work the
     * same way one level further down.
     */
    fun getDownLevel2DataList(level1N_a: Int): List<OrganizationalStructureBean> {
        val datas = ArrayList<OrganizationalStructureBean>()
        dataListLevel2.forEach {
            if (it.DPID == level1N_a) datas.add(it)
        }
        return datas
    }

    fun getDownLevel3DataList(level2N_a: Int): List<OrganizationalStructureBean> {
        val datas = ArrayList<OrganizationalStructureBean>()
        dataListLevel3.forEach {
            if (it.DPID == level2N_a) datas.add(it)
        }
        return datas
    }

    fun getDownLevel4DataList(level3N_a: Int): List<OrganizationalStructureBean> {
        val datas = ArrayList<OrganizationalStructureBean>()
        dataListLevel4.forEach {
            if (it.DPID == level3N_a) datas.add(it)
        }
        return datas
    }

    fun getDownLevel5DataList(level4N_a: Int): List<OrganizationalStructureBean> {
        val datas = ArrayList<OrganizationalStructureBean>()
        dataListLevel5.forEach {
            if (it.DPID == level4N_a) datas.add(it)
        }
        return datas
    }

    /**
     * Returns the first level-1 bean whose N_A equals the given DPID, or null when the DPID is
     * null or nothing matches; the three functions below do the same for levels 2 to 4.
     */
    fun getUpwardLevel1Data(level2DPID: Int?): OrganizationalStructureBean? {
        dataListLevel1.forEach {
            if (level2DPID != null && it.N_A == level2DPID) return it
        }
        return null
    }

    fun getUpwardLevel2Data(level3DPID: Int?): OrganizationalStructureBean? {
        dataListLevel2.forEach {
            if (level3DPID != null && it.N_A == level3DPID) return it
        }
        return null
    }

    fun getUpwardLevel3Data(level4DPID: Int?): OrganizationalStructureBean? {
        dataListLevel3.forEach {
            if (level4DPID != null && it.N_A == level4DPID) return it
        }
        return null
    }

    fun getUpwardLevel4Data(level5DPID: Int?): OrganizationalStructureBean? {
        dataListLevel4.forEach {
            if (level5DPID != null && it.N_A == level5DPID) return it
        }
        return null
    }

    fun getLoginLevelNADataList(
        loginLevelNa: Int,
        listener: (datas: List<OrganizationalStructureBean>) -> Unit
    ) {
        //判断是否已经转化业务级数据 如果没有 延迟调用
        if (!isDataTransition) {
            // Reschedules itself every 200 ms on the UI thread until the flag is set, so a call
            // made right after init still gets a result once conversion ends.
            ThreadUtils.runOnUiThreadDelayed({
                getLoginLevelNADataList(loginLevelNa, listener)
            }, 200)
            return
        }
        // The list returned from this block reaches the caller's listener through nextListener.
        _threadUtils.toNewThread({
            val datas = ArrayList<OrganizationalStructureBean>()
            /**
             * 当前登号的NA
             */
            var itemData = getNaToOrganizationalStructureBean(loginLevelNa)
            // The unit is looked up in httpDataList across all levels. Any LEV other than 1 to 5,
            // including null for an unknown N_A, matches none of the branches below and yields an
            // empty list.
            val loginItemDataLev = itemData?.LEV

            /**
             * 如果这个NA是1级别
             * 则只会有一个显示
             * 如果是2
             * 则可能有两个显示
             * 如果是3级
             * 则可能有三个显示
             * 如果是4则可能有4个显示
             * 如果是5级则可能有5个显示
             * 根据DPID 逐级找出上级
             */
            val defPID: Int? = null
            if (loginItemDataLev == null) {//错
            } else if (loginItemDataLev == 1) {
                datas.add(itemData!!)
            } else if (loginItemDataLev == 2) {/*2级 向上推到1级*/
                datas.add(itemData!!)
                var curDPID = itemData.DPID
                itemData = getUpwardLevel1Data(curDPID)
                if (itemData != null) {
                    datas.add(0, itemData)
                }
            } else if (loginItemDataLev == 3) {/*3级 向上推到2 1*/
                // Each parent found is inserted at index 0, so the list ends ordered from level 1
                // down to the login unit. For example, a level-3 unit with N_A 30 and DPID 20,
                // whose level-2 parent has N_A 20 and DPID 10, under a level-1 unit with N_A 10,
                // yields [10, 20, 30].
                datas.add(itemData!!)
                var curDPID: Int? = itemData.DPID
                itemData = getUpwardLevel2Data(curDPID)
                if (itemData != null) {
                    datas.add(0, itemData)
                }
                // If a parent is missing, defPID passes null on, so every higher lookup returns
                // null and the list holds only the levels found below the gap.
                curDPID = itemData?.DPID ?: defPID
                itemData = getUpwardLevel1Data(curDPID)
                if (itemData != null) {
                    datas.add(0, itemData)
                }
            } else if (loginItemDataLev == 4) {/*4级 向上推到3 2 1*/
                datas.add(itemData!!)
                var curDPID: Int? = itemData.DPID
                itemData = getUpwardLevel3Data(curDPID)
                if (itemData != null) {
                    datas.add(0, itemData)
                }
                curDPID = itemData?.DPID ?: defPID
                itemData = getUpwardLevel2Data(curDPID)
                if (itemData != null) {
                    datas.add(0, itemData)
                }
                curDPID = itemData?.DPID ?: defPID
                itemData = getUpwardLevel1Data(curDPID)
                if (itemData != null) {
                    datas.add(0, itemData)
                }
            } else if (loginItemDataLev == 5) {/*5级 向上推到4 3 2 1*/
                datas.add(itemData!!)
                var curDPID: Int? = itemData.DPID
                itemData = getUpwardLevel4Data(curDPID)
                if (itemData != null) {
                    datas.add(0, itemData)
                }
                curDPID = itemData?.DPID ?: defPID
                itemData = getUpwardLevel3Data(curDPID)
                if (itemData != null) {
                    datas.add(0, itemData)
                }
                curDPID = itemData?.DPID ?: defPID
                itemData = getUpwardLevel2Data(curDPID)
                if (itemData != null) {
                    datas.add(0, itemData)
                }
                curDPID = itemData?.DPID ?: defPID
                itemData = getUpwardLevel1Data(curDPID)
                if (itemData != null) {
                    datas.add(0, itemData)
                }
            }
            return@toNewThread datas
        }, nextListener = {
            listener.invoke(it)
        }, completeListener = {})
    }


    /**
     * 设置默认值
     */
    private fun setupDefaultDataTransition() {
        // Sorting and filing run in subscribeListener, while isDataTransition is set in
        // completeListener, which getLoginLevelNADataList waits on; the getDown and getUpward
        // functions do not check the flag.
        _threadUtils.toNewThread(
            subscribeListener = {
                //按级别从高到低排序
                Collections.sort(httpDataList, OrganizationalStructureComparator())
                //对数据进行 分类操作
                httpDataList.forEach {
                    // LEV null, 0 and 6 are skipped explicitly, and any other value outside 1 to 5
                    // matches no branch, so such beans stay only in httpDataList. Because
                    // Collections.sort is stable, each level list keeps the input order of its
                    // beans.
                    when (it.LEV) {
                        null, 0, 6 -> {

                        }
                        1 -> {
                            dataListLevel1.add(it)
                        }
                        2 -> {
                            dataListLevel2.add(it)
                        }
                        3 -> {
                            dataListLevel3.add(it)
                        }
                        4 -> {
                            dataListLevel4.add(it)
                        }
                        5 -> {
                            dataListLevel5.add(it)
                        }
                    }
                }
            }, completeListener = {
                isDataTransition = true
            })
    }

    /**
     * Orders by LEV descending, treating a null bean or null LEV as 0; for example LEV 5 sorts
     * before LEV 2, and equal levels compare as 0.
     */
    private class OrganizationalStructureComparator : Comparator<OrganizationalStructureBean> {
        override fun compare(
            o1: OrganizationalStructureBean?,
            o2: OrganizationalStructureBean?
        ): Int {
            val v1 = o1?.LEV ?: 0
            val v2 = o2?.LEV ?: 0
            return when {
                v1 > v2 -> -1
                v2 > v1 -> +1
                else -> 0
            }
        }
    }

    /**
     * A linear scan returning the first bean with this N_A from the full list, regardless of
     * level, or null when none has it.
     */
    private fun getNaToOrganizationalStructureBean(n_a: Int): OrganizationalStructureBean? {
        for (bean in httpDataList) {
            if (bean.N_A == n_a) return bean
        }
        return null
    }
}
