/*
 * Lets the user pick a unit from a four-level organizational tree on four linked wheels, and
 * returns the chosen path of units to a callback supplied by the caller. show packs the unit list
 * and a query type into the arguments. setArguments hands the list to ChooseUnitInfoHelp, and
 * afterLayout sets up the wheels, attaches listeners and fills the wheels according to the cached
 * login user's authority for that query type. When the user is limited to a department, the levels
 * down to the user's own unit are pinned to single entries, and only deeper levels offer a leading
 * blank row meaning no choice. Wheel positions confirmed here are kept in companion fields and
 * restored the next time any instance fills its wheels.
 */
package com.selreto.apps.chuanzhongHR.ui.query.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.fragment.app.FragmentManager

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.selreto.apps.chuanzhongHR.R
import com.selreto.apps.chuanzhongHR.data.LoginResultBean
import com.selreto.apps.chuanzhongHR.data.OrganizationalStructureBean
import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.apps.chuanzhongHR.ui.query.dialog.help.ChooseUnitInfoHelp
import com.selreto.apps.chuanzhongHR.ui.query.help.QueryConditionParameter
import com.selreto.baselib.ui.BaseDialogFragment
import com.selreto.baselib.utils.FastClickUtil
import com.selreto.common.utils.RxThreadUtils
import kotlinx.android.synthetic.main.dialog_choose_unit_info.view.*

class ChooseUnitInfoDialog : BaseDialogFragment() {

    companion object {
        private const val parameter_organizational_structure_data_list =
            "parameter_organizational_structure_data_list"
        private const val parameter_query_type =
            "parameter_query_type"
        /**
         * These are written only in clickConfirm and read each time a wheel's adapter is replaced.
         * For levels 2 to 4 they are wheel positions, so they include the blank row offset and are
         * not list indexes.
         */
        private var index_one = 0
        private var index_two = 0
        private var index_three = 0
        private var index_four = 0

        /**
         * A null dataList is sent as an empty list. Assigning arguments calls the overridden
         * setArguments below, which parses them at once, before the dialog is shown.
         */
        fun show(
            fm: FragmentManager,
            dataList: List<OrganizationalStructureBean>?,
            type: Int,
            confirmListener: ((List<OrganizationalStructureBean>) -> Unit)? = null
        ) {
            val pmList = arrayListOf<OrganizationalStructureBean>()
            pmList.addAll(dataList ?: arrayListOf())
            val bundle = Bundle().apply {
                putParcelableArrayList(parameter_organizational_structure_data_list, pmList)
                putInt(parameter_query_type, type)
            }
            val dialog = ChooseUnitInfoDialog()
            dialog.arguments = bundle
            dialog.show(
                fm, "javaClass"
            )
            // The listener is assigned after show. This works because it is read only when the
            // confirm button is clicked, which needs the dialog's view.
            dialog.confirmListener = confirmListener
        }
    }

    private val threadUtils by lazy {
        RxThreadUtils()
    }

    private val chooseUnitInfoHelp by lazy {
        ChooseUnitInfoHelp()
    }

    // Read from the login cache once per dialog instance. A null user makes every authority check
    // false, except for type_choose_audit_personnel, which always shows all data.
    private val loginCacheUser: LoginResultBean.User? by lazy {
        LoginCacheHelp().getLoginResult()?.user
    }

    /**
     * 选择确定回调
     */
    private var confirmListener: ((List<OrganizationalStructureBean>) -> Unit)? = null

    // Holds the LEV of the deepest unit on the logged-in user's path and is set only in
    // setupDefaultLoginLevel2. -1 means no pinned levels, so every level 2 to 4 wheel gets a blank
    // first row.
    private var _loginLevel = -1
    // Query type from the arguments, -1 when absent. It decides which authority field is checked
    // and which wheel changes refresh the levels below.
    private var mParameterType = -1

    // Units currently on each wheel, in wheel order but without the blank row. A wheel position p
    // maps to index p - 1 when the blank row is present, and to p otherwise.
    private val mDataListLevel1 = ArrayList<OrganizationalStructureBean>()
    private val mDataListLevel2 = ArrayList<OrganizationalStructureBean>()
    private val mDataListLevel3 = ArrayList<OrganizationalStructureBean>()
    private val mDataListLevel4 = ArrayList<OrganizationalStructureBean>()

    // The integer division happens first. A 2340-pixel screen gives 2340 / 7 = 334, and 334 * 3 =
    // 1002 pixels.
    override fun settingHeight() =
        resources.displayMetrics.heightPixels / 7 * 3

    // Runs whenever arguments are assigned, including from show, so the helper is initialised
    // before afterLayout reads its level lists. A missing list gives the helper an empty one.
    override fun setArguments(bundle: Bundle?) {
        super.setArguments(bundle)
        val list = ArrayList<OrganizationalStructureBean>()
        bundle?.getParcelableArrayList<OrganizationalStructureBean>(parameter_organizational_structure_data_list)
            ?.let { _list ->
                _list.forEach {
                    list.add(it)
                }
            }
        mParameterType = bundle?.getInt(parameter_query_type, -1) ?: -1

        chooseUnitInfoHelp.init(list)
    }

    override fun afterLayoutRes() = R.layout.dialog_choose_unit_info

    override fun afterLayout(rootView: View) {
        initWheelView()
        initEvent()
        setupDefault()
    }

    /**
     * 初始化滚轮控件
     */
    private fun initWheelView() {
        view!!.wheel_dialog_choose_unit_info_level_1?.run {
            setCyclic(false)
            setGravity(Gravity.CENTER)
            setIsOptions(true)
        }
        view!!.wheel_dialog_choose_unit_info_level_2?.run {
            setCyclic(false)
            setGravity(Gravity.CENTER)
            setIsOptions(true)
        }
        view!!.wheel_dialog_choose_unit_info_level_3?.run {
            setCyclic(false)
            setGravity(Gravity.CENTER)
            setIsOptions(true)
        }
        view!!.wheel_dialog_choose_unit_info_level_4?.run {
            setCyclic(false)
            setGravity(Gravity.CENTER)
            setIsOptions(true)
        }
    }

    /**
     * 初始化事件监听
     */
    private fun initEvent() {
        // Only levels 1 to 3 react to scrolling, since each refresh reloads the levels below; the
        // level-4 wheel has nothing under it to refresh.
        view!!.wheel_dialog_choose_unit_info_level_1?.setOnItemSelectedListener { /*指针项被选中事件回调*/
            updateContentItemDataList(1)
        }
        view!!.wheel_dialog_choose_unit_info_level_2?.setOnItemSelectedListener {
            updateContentItemDataList(2)
        }
        view!!.wheel_dialog_choose_unit_info_level_3?.setOnItemSelectedListener {
            updateContentItemDataList(3)
        }
        view!!.btn_dialog_choose_unit_info_cancel?.setOnClickListener {
            dismiss()
        }
        view!!.btn_dialog_choose_unit_info_confirm?.setOnClickListener {
            clickConfirm()
        }
    }

    /**
     * 设置缺省数据
     */
    private fun setupDefault() {
        view!!.tv_dialog_choose_unit_info_title?.text = "请选择单位信息"
        view!!.btn_dialog_choose_unit_info_cancel?.text = "取消"
        view!!.btn_dialog_choose_unit_info_confirm?.text = "确定"
        setupDefaultLoginLevel()
    }

    /**
     * 设置缺省登录级别
     */
    private fun setupDefaultLoginLevel() {
        // The two checks are independent. For type_choose_audit_personnel all data is filled and
        // then, if authorityLev is 2, the department path replaces it. When neither check holds,
        // the wheels get no adapter and confirm returns an empty list.
        if (isLookAllDataList()) {/*判断是否全部查看数据*/
            updateWheelAllDataList()
        }
        if (isLookDepartmentDataList()) {/*判断是否部门查看数据*/
            loginCacheUser?.let {
                setupDefaultLoginLevel2(it.level2)
            }
        }
    }

    /**
     * 是否显示全部单位级别数据
     */
    private fun isLookAllDataList(): Boolean {
        // Audit personnel selection always sees every unit. Salary queries test authoritySalary
        // and all other types test authorityLev, where 1 means all data.
        if (mParameterType == QueryConditionParameter.type_choose_audit_personnel) {
            return true
        }
        if (mParameterType == QueryConditionParameter.type_revenue_account) {
            return loginCacheUser?.let {
                it.authoritySalary == 1
            } ?: false
        } else {
            return loginCacheUser?.let {
                it.authorityLev == 1
            } ?: false
        }
    }

    /**
     * 是否显示部门单位级别数据
     */
    private fun isLookDepartmentDataList(): Boolean {
        // Uses the same field choice as isLookAllDataList, with 2 meaning department data; audit
        // personnel has no special case here.
        if (mParameterType == QueryConditionParameter.type_revenue_account) {
            return loginCacheUser?.let {
                it.authoritySalary == 2
            } ?: false
        } else {
            return loginCacheUser?.let {
                it.authorityLev == 2
            } ?: false
        }
    }

    /**
     * 更新滚轮全部数据
     */
    private fun updateWheelAllDataList() {
        // Order matters: each level reads the current position of the wheel above it, which the
        // previous call has just restored.
        updateLevel1WheelData()
        updateLevel2WheelData()
        updateLevel3WheelData()
        updateLevel4WheelData()
    }

    /**
     * 设置默认登录级别2
     */
    private fun setupDefaultLoginLevel2(loginLevel2: Int) {
        // The last unit in the returned list sets _loginLevel to its LEV, or to -1 when the list
        // is empty.
        chooseUnitInfoHelp.getLoginLevelNADataList(loginLevel2) { list ->
            _loginLevel = list.lastOrNull()?.LEV ?: -1
            // Each unit replaces the whole helper list for its LEV, so every pinned level holds
            // one unit. Two units with the same LEV keep the later one, and LEV values outside 1
            // to 4 are ignored.
            list.forEach {
                when (it.LEV) {
                    1 -> {
                        chooseUnitInfoHelp.dataListLevel1.clear()
                        chooseUnitInfoHelp.dataListLevel1.add(it)
                    }
                    2 -> {
                        chooseUnitInfoHelp.dataListLevel2.clear()
                        chooseUnitInfoHelp.dataListLevel2.add(it)
                    }
                    3 -> {
                        chooseUnitInfoHelp.dataListLevel3.clear()
                        chooseUnitInfoHelp.dataListLevel3.add(it)
                    }
                    4 -> {
                        chooseUnitInfoHelp.dataListLevel4.clear()
                        chooseUnitInfoHelp.dataListLevel4.add(it)
                    }
                }
            }
            // Refilled after pinning, so the wheels show only the user's path plus the units below
            // it.
            updateWheelAllDataList()
        }
    }

    /**
     * 获取第一级滚轮选择的位置
     */
    private fun getLevel1WheelSelectPosition() =
        view!!.wheel_dialog_choose_unit_info_level_1?.currentItem ?: 0

    /**
     * 获取第二级滚轮选择的位置
     */
    private fun getLevel2WheelSelectPosition() =
        view!!.wheel_dialog_choose_unit_info_level_2?.currentItem ?: 0

    /**
     * 获取第三级滚轮选择的位置
     */
    private fun getLevel3WheelSelectPosition() =
        view!!.wheel_dialog_choose_unit_info_level_3?.currentItem ?: 0

    /**
     * 获取第四级滚轮选择的位置
     */
    private fun getLevel4WheelSelectPosition() =
        view!!.wheel_dialog_choose_unit_info_level_4?.currentItem ?: 0

    /**
     * 更新第一级滚轮数据
     */
    private fun updateLevel1WheelData() {
        // Level 1 never gets a blank row, so its position is a direct index into mDataListLevel1.
        mDataListLevel1.clear()
        val titleList = arrayListOf<String>()
        chooseUnitInfoHelp.dataListLevel1.forEach {
            mDataListLevel1.add(it)
            titleList.add(it.NAME ?: "")
        }

        view!!.wheel_dialog_choose_unit_info_level_1?.run {
            adapter = ArrayWheelAdapter<String>(titleList)
            currentItem = index_one
        }
    }

    /**
     * 更新第二级滚轮数据
     */
    private fun updateLevel2WheelData() {
        mDataListLevel2.clear()
        val titleList = arrayListOf<String>()
        // No level-1 unit at the wheel's position, as with an empty list, gives no children.
        chooseUnitInfoHelp.getDownLevel2DataList(
            mDataListLevel1.getOrNull(getLevel1WheelSelectPosition())?.N_A ?: -1
        ).forEach {
            mDataListLevel2.add(it)
            titleList.add(it.NAME ?: "")
        }
        // The first child's LEV decides the row rule. With _loginLevel 2 and a single LEV-2 unit,
        // the titles stay one entry and position 0 is that unit. With LEV-3 children under
        // _loginLevel 2, the titles become blank, a, b, and position 2 means b.
        val firstItem = mDataListLevel2.firstOrNull()
        val level = firstItem?.LEV ?: -1
        if (level > _loginLevel || _loginLevel == -1) {
            titleList.add(0, "")
        }

        view!!.wheel_dialog_choose_unit_info_level_2?.run {
            adapter = ArrayWheelAdapter<String>(titleList)
            // A pinned level hides only when it has no titles at all; a level that is not pinned
            // also hides when the blank row is its only entry. An empty child list with a login
            // level set gives LEV -1, counts as pinned and hides.
            visibility = if (level <= _loginLevel && _loginLevel != -1) {
                if (titleList.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            } else {
                if (titleList.size <= 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            // Reapplied on every refresh, so scrolling a parent wheel moves this wheel back to the
            // last confirmed position rather than to the top.
            currentItem = index_two
        }
    }

    /**
     * 更新第三级滚轮数据
     */
    private fun updateLevel3WheelData() {
        mDataListLevel3.clear()
        val titleList = arrayListOf<String>()
        val positionLevel2 = getLevel2WheelSelectPosition()
        // Position 0 is the blank row unless the level is pinned, so a non-zero position reads
        // index position - 1.
        if (positionLevel2 != 0) {
            chooseUnitInfoHelp.getDownLevel3DataList(
                mDataListLevel2[positionLevel2 - 1].N_A
            ).forEach {
                mDataListLevel3.add(it)
                titleList.add(it.NAME ?: "")
            }
        } else {
            // With a login level set, position 0 reads the first level-2 entry, which is the
            // single pinned unit when level 2 is pinned. Without a login level, the blank row
            // leaves level 3 empty.
            if (_loginLevel != -1 && mDataListLevel2.isNotEmpty()) {
                chooseUnitInfoHelp.getDownLevel3DataList(
                    mDataListLevel2[positionLevel2].N_A
                ).forEach {
                    mDataListLevel3.add(it)
                    titleList.add(it.NAME ?: "")
                }
            }
        }
        val firstItem = mDataListLevel3.firstOrNull()
        val level = firstItem?.LEV ?: -1
        // Same blank-row and visibility rules as level 2, applied to the first level-3 unit.
        if (level > _loginLevel || _loginLevel == -1) {
            titleList.add(0, "")
        }

        view!!.wheel_dialog_choose_unit_info_level_3?.run {
            adapter = ArrayWheelAdapter<String>(titleList)
            visibility = if (level <= _loginLevel && _loginLevel != -1) {
                if (titleList.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            } else {
                if (titleList.size <= 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            currentItem = index_three
        }
    }

    /**
     * 更新第四级滚轮数据
     */
    private fun updateLevel4WheelData() {
        mDataListLevel4.clear()
        val titleList = arrayListOf<String>()
        // Mirrors level 3 one level down, reading the level-3 wheel that updateLevel3WheelData has
        // just refreshed.
        val positionLevel3 = getLevel3WheelSelectPosition()
        if (positionLevel3 != 0) {
            chooseUnitInfoHelp.getDownLevel4DataList(
                mDataListLevel3[positionLevel3 - 1].N_A
            ).forEach {
                mDataListLevel4.add(it)
                titleList.add(it.NAME ?: "")
            }
        } else {
            if (_loginLevel != -1 && mDataListLevel3.isNotEmpty()) {
                chooseUnitInfoHelp.getDownLevel4DataList(
                    mDataListLevel3[positionLevel3].N_A
                ).forEach {
                    mDataListLevel4.add(it)
                    titleList.add(it.NAME ?: "")
                }
            }
        }
        val firstItem = mDataListLevel4.firstOrNull()
        val level = firstItem?.LEV ?: -1
        if (level > _loginLevel || _loginLevel == -1) {
            titleList.add(0, "")
        }

        view!!.wheel_dialog_choose_unit_info_level_4?.run {
            adapter = ArrayWheelAdapter<String>(titleList)
            visibility = if (level <= _loginLevel && _loginLevel != -1) {
                if (titleList.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            } else {
                if (titleList.size <= 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            currentItem = index_four
        }
    }

    /**
     * 更新内容项数据列表
     */
    private fun updateContentItemDataList(level: Int) {
        // Personnel types refresh every level below the scrolled one. The five listed query types
        // reload only level 2, and only when level 1 changes; any other type does nothing.
        when (mParameterType) {
            QueryConditionParameter.type_choose_audit_personnel,/*员工基本花名册*/
            QueryConditionParameter.type_personnel -> {
                updateLevelWheelData123(level)
            }

            QueryConditionParameter.type_revenue_account,/*工资查询*/
            QueryConditionParameter.type_attendance,/*出勤查询*/
            QueryConditionParameter.type_monthly_examine,/*统计查询*/
            QueryConditionParameter.type_talent_pool,/*离职查询*/
            QueryConditionParameter.type_leave_manage/*合同查询*/
            -> {
                updateLevelWheelData1(level)
            }
        }
    }

    // Changes on levels 2 and 3 are ignored here, so levels 3 and 4 keep whatever setupDefault
    // filled them with.
    private fun updateLevelWheelData1(level: Int) {
        when (level) {
            1 -> {
                updateLevel2WheelData()
            }
        }
    }

    /**
     * 更新滚轮数据 1 2 3
     */
    private fun updateLevelWheelData123(level: Int) {
        // Each case refreshes from the level below the scrolled wheel downwards, in order, because
        // each refresh reads the wheel just updated.
        when (level) {
            1 -> {
                updateLevel2WheelData()
                updateLevel3WheelData()
                updateLevel4WheelData()
            }
            2 -> {
                updateLevel3WheelData()
                updateLevel4WheelData()
            }
            3 -> {
                updateLevel4WheelData()
            }
        }
    }

    /**
     * 点击确定
     */
    private fun clickConfirm() {
        // Repeated taps inside FastClickUtil's window are dropped, so the listener is not called
        // twice for one selection.
        if (FastClickUtil.isFastClick()) return
        // The first lambda builds the selected path, the second passes it to confirmListener, and
        // the completion callback dismisses the dialog.
        threadUtils.toNewThread({
            val pmList = arrayListOf<OrganizationalStructureBean>()
            val position1 = getLevel1WheelSelectPosition()
            val position2 = getLevel2WheelSelectPosition()
            val position3 = getLevel3WheelSelectPosition()
            val position4 = getLevel4WheelSelectPosition()
            // Levels are added top-down, so the list runs from the level-1 unit to the deepest
            // chosen one. With _loginLevel -1 and positions 0, 2, 0, 0, it holds the first level-1
            // unit and the level-2 unit at index 1; the blank rows at levels 3 and 4 add nothing.
            if (mDataListLevel1.isNotEmpty()) {
                pmList.add(mDataListLevel1[position1])
                index_one = position1
            }
            if (mDataListLevel2.isNotEmpty()) {
                // A non-zero position skips the blank row by reading index position - 1.
                if (position2 != 0) {
                    pmList.add(mDataListLevel2[position2 - 1])
                } else {
                    // Position 0 counts as a choice only when the level is pinned, that is, when
                    // its first unit's LEV is at most _loginLevel; otherwise it is the blank row.
                    if (_loginLevel != -1) {
                        val firstItem = mDataListLevel2.firstOrNull()
                        val level = firstItem?.LEV ?: -1
                        if (level <= _loginLevel) {
                            pmList.add(mDataListLevel2[position2])
                        }
                    }
                }
                // Saved only when the level had units, so an empty level leaves the previously
                // stored position untouched.
                index_two = position2
            }
            if (mDataListLevel3.isNotEmpty()) {
                if (position3 != 0) {
                    pmList.add(mDataListLevel3[position3 - 1])
                } else {
                    if (_loginLevel != -1) {
                        val firstItem = mDataListLevel3.firstOrNull()
                        val level = firstItem?.LEV ?: -1
                        if (level <= _loginLevel) {
                            pmList.add(mDataListLevel3[position3])
                        }
                    }
                }
                index_three = position3
            }
            if (mDataListLevel4.isNotEmpty()) {
                if (position4 != 0) {
                    pmList.add(mDataListLevel4[position4 - 1])
                } else {
                    if (_loginLevel != -1) {
                        val firstItem = mDataListLevel4.firstOrNull()
                        val level = firstItem?.LEV ?: -1
                        if (level <= _loginLevel) {
                            pmList.add(mDataListLevel4[position4])
                        }
                    }
                }
                index_four = position4
            }
            return@toNewThread pmList
        }, {
            confirmListener?.invoke(it)
        }, completeListener = {
            dismiss()
        })
    }
}
