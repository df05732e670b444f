/*
 * Carries three integer ad-display settings and implements Parcelable so it can be passed through
 * an Android Parcel.
 */
package com.galmeto.base.bean.config

import android.os.Parcel
import android.os.Parcelable

data class ShowAdConf(
    val isshow_adv: Int,
    val isshow_adv_conf: Int,
    val rate: Int,
) : Parcelable {
    /**
     * Reads the three ints in the same order writeToParcel writes them; reordering either side
     * would swap the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isshow_adv)
        parcel.writeInt(isshow_adv_conf)
        parcel.writeInt(rate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShowAdConf> {
        override fun createFromParcel(parcel: Parcel): ShowAdConf {
            return ShowAdConf(parcel)
        }

        override fun newArray(size: Int): Array<ShowAdConf?> {
            return arrayOfNulls(size)
        }
    }

}
