/*
 * Packs an integer type code and up to seven optional groups of query fields into one Android
 * Parcelable, so they can be handed between components as a single extra. Each nested bean is its
 * own Parcelable and is written inline into the same Parcel, right after an int presence flag of 0
 * or 1. Reading mirrors writing field by field. Each secondary constructor consumes values in
 * exactly the order its writeToParcel emits them, so adding, removing or reordering a field means
 * changing both sides together. The CREATOR companions let the outer constructor rebuild each
 * child from the current parcel position.
 */
package com.selreto.apps.chuanzhongHR.ui.query.extras

import android.os.Parcel
import android.os.Parcelable
import com.selreto.apps.chuanzhongHR.data.OrganizationalStructureBean

/**
 * The beans are mutable vars, so they can be set after construction, and writeToParcel serializes
 * whatever they hold at that moment. Nothing in this class links the value of parameterType to
 * which beans are non-null, and any number of them, including none, may be set.
 */
data class QueryResultExtras(

    val parameterType: Int,

    var personnelQueryBean: PersonnelQueryBean? = null,

    var salaryQueryBean: SalaryQueryBean? = null,

    var revenueAccountQueryBean: RevenueAccountQueryBean? = null,

    var attendanceQueryBean: AttendanceQueryBean? = null,

    var monthlyExamineQueryBean: MonthlyExamineQueryBean? = null,

    var leaveManageQueryBean: LeaveManageQueryBean? = null,

    var talentPoolBean: TalentQueryBean? = null

): Parcelable {
    /**
     * Reads parameterType first, then one flag per bean in declaration order; a nonzero flag means
     * that bean's fields follow at once. For example, with only salaryQueryBean set, the parcel
     * holds type, 0, 1, startMonth, endMonth, then 0, 0, 0, 0, 0. There is no length prefix, so a
     * child that reads too few or too many values shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() != 0) PersonnelQueryBean.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) SalaryQueryBean.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) RevenueAccountQueryBean.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) AttendanceQueryBean.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) MonthlyExamineQueryBean.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) LeaveManageQueryBean.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) TalentQueryBean.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    /**
     * Writes the same sequence the Parcel constructor reads: the type code, then a 0 or 1 flag per
     * bean, with a present bean's own fields immediately after its flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(parameterType)
        if (personnelQueryBean == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The !! is needed because Kotlin does not smart-cast a mutable var property after a
            // null check. The else branch has already established that the value is non-null.
            personnelQueryBean!!.writeToParcel(parcel, flags)
        }
        if (salaryQueryBean == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            salaryQueryBean!!.writeToParcel(parcel, flags)
        }
        if (revenueAccountQueryBean == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            revenueAccountQueryBean!!.writeToParcel(parcel, flags)
        }
        if (attendanceQueryBean == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            attendanceQueryBean!!.writeToParcel(parcel, flags)
        }
        if (monthlyExamineQueryBean == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            monthlyExamineQueryBean!!.writeToParcel(parcel, flags)
        }
        if (leaveManageQueryBean == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            leaveManageQueryBean!!.writeToParcel(parcel, flags)
        }
        if (talentPoolBean == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            talentPoolBean!!.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because none of these classes write file descriptors into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * Holds three nullable strings and four optional organizational levels, with each level
     * flagged the same way the outer class flags its beans.
     */
    data class PersonnelQueryBean(
        val name: String?,
        val erp: String?,
        val status: String?,
        val level1: OrganizationalStructureBean? = null,
        val level2: OrganizationalStructureBean? = null,
        val level3: OrganizationalStructureBean? = null,
        val level4: OrganizationalStructureBean? = null
    ): Parcelable {
        /**
         * The three strings come first; readString returns null where null was written, which
         * matches the nullable properties. The four level flags and bodies follow in order level1
         * through level4.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) OrganizationalStructureBean.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) OrganizationalStructureBean.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) OrganizationalStructureBean.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) OrganizationalStructureBean.CREATOR.createFromParcel(parcel) else null
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(erp)
            parcel.writeString(status)
            // Because level1 to level4 are vals, Kotlin smart-casts them after the null check, so
            // no !! is needed here, unlike in the outer class.
            if (level1 == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                level1.writeToParcel(parcel, flags)
            }
            if (level2 == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                level2.writeToParcel(parcel, flags)
            }
            if (level3 == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                level3.writeToParcel(parcel, flags)
            }
            if (level4 == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                level4.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * A companion object named CREATOR serves as the static CREATOR field that the Parcelable
         * machinery looks up. createFromParcel delegates to the Parcel constructor, and newArray
         * returns an all-null array of the requested size.
         */
        companion object CREATOR : Parcelable.Creator<PersonnelQueryBean> {
            override fun createFromParcel(parcel: Parcel): PersonnelQueryBean {
                return PersonnelQueryBean(parcel)
            }

            override fun newArray(size: Int): Array<PersonnelQueryBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds two nullable strings that are written and read as a plain pair, with no presence flag,
     * because strings can already carry null.
     */
    data class SalaryQueryBean(
        val startMonth: String?,
        val endMonth: String?,
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(startMonth)
            parcel.writeString(endMonth)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SalaryQueryBean> {
            override fun createFromParcel(parcel: Parcel): SalaryQueryBean {
                return SalaryQueryBean(parcel)
            }

            override fun newArray(size: Int): Array<SalaryQueryBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The flagged level sits between erp and startMonth, so the reader must consume the flag, and
     * the level body when the flag is nonzero, before reading the two month strings.
     */
    data class RevenueAccountQueryBean(
        val name: String?,
        val erp: String?,
        val level: OrganizationalStructureBean?,
        val startMonth: String?,
        val endMonth: String?
    ): Parcelable {
        /**
         * Read order is name, erp, flag, optional level, startMonth, endMonth, matching
         * writeToParcel below.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) OrganizationalStructureBean.CREATOR.createFromParcel(parcel) else null,
            parcel.readString(),
            parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(erp)
            if (level == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                level.writeToParcel(parcel, flags)
            }
            parcel.writeString(startMonth)
            parcel.writeString(endMonth)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RevenueAccountQueryBean> {
            override fun createFromParcel(parcel: Parcel): RevenueAccountQueryBean {
                return RevenueAccountQueryBean(parcel)
            }

            override fun newArray(size: Int): Array<RevenueAccountQueryBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds name, erp, an optional flagged level and a single month string that is written last.
     */
    data class AttendanceQueryBean(
        val name: String?,
        val erp: String?,
        val level: OrganizationalStructureBean?,
        val month: String?
    ): Parcelable {
        /**
         * Mirrors writeToParcel: two strings, then the level flag with its optional body, then
         * month.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) OrganizationalStructureBean.CREATOR.createFromParcel(parcel) else null,
            parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(erp)
            if (level == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                level.writeToParcel(parcel, flags)
            }
            parcel.writeString(month)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AttendanceQueryBean> {
            override fun createFromParcel(parcel: Parcel): AttendanceQueryBean {
                return AttendanceQueryBean(parcel)
            }

            override fun newArray(size: Int): Array<AttendanceQueryBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Unlike the other beans this one has no erp. The order is name, flagged level, year.
     */
    data class MonthlyExamineQueryBean(
        val name: String?,
        val level: OrganizationalStructureBean?,
        val year: String?
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() != 0) OrganizationalStructureBean.CREATOR.createFromParcel(parcel) else null,
            parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            if (level == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                level.writeToParcel(parcel, flags)
            }
            parcel.writeString(year)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<MonthlyExamineQueryBean> {
            override fun createFromParcel(parcel: Parcel): MonthlyExamineQueryBean {
                return MonthlyExamineQueryBean(parcel)
            }

            override fun newArray(size: Int): Array<MonthlyExamineQueryBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The flagged level is the last field, so nothing in this bean is written after the level
     * body.
     */
    data class LeaveManageQueryBean(
        val name: String?,
        val erp: String?,
        val level: OrganizationalStructureBean?,
    ): Parcelable {
        /**
         * Reads two strings, then the flag; only a nonzero flag pulls a level from the parcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) OrganizationalStructureBean.CREATOR.createFromParcel(parcel) else null) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(erp)
            if (level == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                level.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LeaveManageQueryBean> {
            override fun createFromParcel(parcel: Parcel): LeaveManageQueryBean {
                return LeaveManageQueryBean(parcel)
            }

            override fun newArray(size: Int): Array<LeaveManageQueryBean?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**人才池——人才查询
     * @param uname 人员姓名
     * @param uerp 工号
     * @param did 部门code
     * @param roleDep 职务
     * @param talentType 人才类别
     * @param flowState 流程状态
     *
     */
    data class TalentQueryBean(
        val uname: String,
        val uerp: String,
        val did: String,
        val roleDep: String,
        val talentType: String,
        val flowState: String
    ) : Parcelable {
        /**
         * Every property is non-null, so each readString result is asserted with !!. If a null
         * string is found at any of these positions, reading throws NullPointerException instead
         * of producing a bean.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        ) {
        }

        /**
         * All six strings are written unconditionally and without flags, in the same order the
         * constructor reads them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(uname)
            parcel.writeString(uerp)
            parcel.writeString(did)
            parcel.writeString(roleDep)
            parcel.writeString(talentType)
            parcel.writeString(flowState)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Lets the outer Parcel constructor rebuild this bean through TalentQueryBean.CREATOR
         * after reading a nonzero flag.
         */
        companion object CREATOR : Parcelable.Creator<TalentQueryBean> {
            override fun createFromParcel(parcel: Parcel): TalentQueryBean {
                return TalentQueryBean(parcel)
            }

            override fun newArray(size: Int): Array<TalentQueryBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The outer CREATOR: createFromParcel delegates to the Parcel constructor, which in turn calls
     * each nested CREATOR for beans whose flag is nonzero.
     */
    companion object CREATOR : Parcelable.Creator<QueryResultExtras> {
        override fun createFromParcel(parcel: Parcel): QueryResultExtras {
            return QueryResultExtras(parcel)
        }

        override fun newArray(size: Int): Array<QueryResultExtras?> {
            return arrayOfNulls(size)
        }
    }
}
