/*
 * Holds one record of nine nullable strings, six ints and two more nullable strings, and makes it
 * Parcelable by hand. writeToParcel and the private Parcel constructor must use the same field
 * order, because a Parcel stores values by position, not by name.
 */
package com.selreto.apps.chuanzhongHR.data

import android.os.Parcel
import android.os.Parcelable

data class VersionBean(
    val C_A: String?,
    val C_B: String?,
    val C_C: String?,
    val C_D: String?,
    val C_E: String?,
    val C_F:String?,
    val C_I:String?,
    val C_J:String?,
    val D_A:String?,
    val N_A:Int,
    val N_B:Int,
    val N_C:Int,
    val N_D:Int,
    val N_E: Int,
    val N_F: Int,
    val PTYPE:String?,
    val UTIME:String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes in constructor parameter order: C_A through D_A as strings, N_A through N_F as ints,
     * then PTYPE and UTIME. Any reordering here must be copied into the Parcel constructor, or
     * values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(C_A)
        dest.writeString(C_B)
        dest.writeString(C_C)
        dest.writeString(C_D)
        dest.writeString(C_E)
        dest.writeString(C_F)
        dest.writeString(C_I)
        dest.writeString(C_J)
        dest.writeString(D_A)
        dest.writeInt(N_A)
        dest.writeInt(N_B)
        dest.writeInt(N_C)
        dest.writeInt(N_D)
        dest.writeInt(N_E)
        dest.writeInt(N_F)
        dest.writeString(PTYPE)
        dest.writeString(UTIME)
    }

    /**
     * The companion must be named CREATOR for Android's Parcelable machinery to find it;
     * createFromParcel hands the parcel to the private constructor.
     */
    companion object CREATOR : Parcelable.Creator<VersionBean> {
        override fun createFromParcel(parcel: Parcel): VersionBean {
            return VersionBean(parcel)
        }

        override fun newArray(size: Int): Array<VersionBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads follow writeToParcel's order exactly; readString can return null, which fits the
     * nullable String parameters.
     */
    private constructor(parcel: Parcel) : this(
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
        parcel.readString(),
        parcel.readString()
    )

}
