/*
 * Holds one talent's profile fields and lets them travel between Android components through
 * hand-written Parcelable code. writeToParcel and CREATOR.createFromParcel must handle the fields
 * in the same sequence: one int, twelve strings, nine ints, then eight strings. The parcel stores
 * no field names, so position alone decides which value lands in which property. The nested
 * work-experience record is parcelled the same way, and it is also the type the JSON in C_T
 * decodes into.
 */
package com.selreto.apps.chuanzhongHR.data

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import com.blankj.utilcode.util.GsonUtils

import java.lang.reflect.Type

data class TalentDetailBean(
	val AVATAR: Int,
	val BIRTHDAY: String?,
	val C_K: String?,
	val C_L: String?,
	val C_R: String?,
	val C_T: String?,
	val C_S: String?,
	val C_P: String?,
	val D_C: String?,
	val EDUCATION: String?,
	val ERP: String?,
	val GENDER: String?,
	val GRADUATE: String?,
	val N_A: Int,
	val N_B: Int,
	val N_C: Int,
	val N_D: Int,
	val N_E: Int,
	val N_F: Int,
	val N_G: Int,
	val N_H: Int,
	val N_J: Int,
	val POLITICS: String?,
	val SCHOOL: String?,
	val TALENTTYPE: String?,
	val UNAME: String?,
	val WORKDAY: String?,
	val C_N: String?,
	val C_O: String?,
	val C_M: String?
) : Parcelable {
	// C_T holds the work experience as a JSON list; an unparsable value yields an empty list
	val workExperienceList: List<WorkExperienceBean>
		get() = try {
			// The getter has no backing field, so every access builds the list type and parses C_T
			// again. Callers that read it repeatedly pay for the parse each time.
			val type: Type = GsonUtils.getListType(WorkExperienceBean::class.java)
			GsonUtils.fromJson(C_T, type)
		} catch (e: Exception) {
			e.printStackTrace()
			emptyList()
		}

	/**
	 * Fields are written by position. Adding, removing or reordering a property here without the
	 * same change in createFromParcel shifts every later read onto the wrong field.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(AVATAR)
		parcel.writeString(BIRTHDAY)
		parcel.writeString(C_K)
		parcel.writeString(C_L)
		parcel.writeString(C_R)
		parcel.writeString(C_T)
		parcel.writeString(C_S)
		parcel.writeString(C_P)
		parcel.writeString(D_C)
		parcel.writeString(EDUCATION)
		parcel.writeString(ERP)
		parcel.writeString(GENDER)
		parcel.writeString(GRADUATE)
		// The nine ints sit between the two string groups, and createFromParcel switches to
		// readInt at exactly this point.
		parcel.writeInt(N_A)
		parcel.writeInt(N_B)
		parcel.writeInt(N_C)
		parcel.writeInt(N_D)
		parcel.writeInt(N_E)
		parcel.writeInt(N_F)
		parcel.writeInt(N_G)
		parcel.writeInt(N_H)
		parcel.writeInt(N_J)
		parcel.writeString(POLITICS)
		parcel.writeString(SCHOOL)
		parcel.writeString(TALENTTYPE)
		parcel.writeString(UNAME)
		parcel.writeString(WORKDAY)
		parcel.writeString(C_N)
		parcel.writeString(C_O)
		parcel.writeString(C_M)
	}

	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
	 * when rebuilding instances from a parcel.
	 */
	companion object CREATOR : Creator<TalentDetailBean> {
		override fun createFromParcel(parcel: Parcel): TalentDetailBean {
			// Arguments are read in constructor order, which must mirror writeToParcel. For
			// example, the first readString returns BIRTHDAY because BIRTHDAY was the first string
			// written.
			return TalentDetailBean(
				parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		/**
		 * Returns an array of the requested size with every slot null.
		 */
		override fun newArray(size: Int): Array<TalentDetailBean?> {
			return arrayOfNulls(size)
		}
	}


	data class WorkExperienceBean(val date: List<String>?, val work: String?) :
		Parcelable {

		override fun writeToParcel(parcel: Parcel, flags: Int) {
			// writeStringList records a null list as length -1, and createStringArrayList turns
			// that back into null, so a missing date survives the round trip.
			parcel.writeStringList(date)
			parcel.writeString(work)
		}

		override fun describeContents(): Int {
			return 0
		}

		companion object CREATOR : Creator<WorkExperienceBean> {
			/**
			 * Reads date first and then work, matching the order writeToParcel uses.
			 */
			override fun createFromParcel(parcel: Parcel): WorkExperienceBean {
				return WorkExperienceBean(
					parcel.createStringArrayList(),
					parcel.readString()
				)
			}

			override fun newArray(size: Int): Array<WorkExperienceBean?> {
				return arrayOfNulls(size)
			}
		}
	}
}
