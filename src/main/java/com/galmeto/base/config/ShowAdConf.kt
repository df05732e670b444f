/*
 * Carries three integer ad-display settings as a Parcelable, so an instance can be passed through
 * a Bundle or Intent and rebuilt on the other side.
 */
package com.galmeto.base.config

import android.os.Parcel
import android.os.Parcelable

data class ShowAdConf(
    val isshow_adv: Int,
    val isshow_adv_conf: Int,
    val rate: Int
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes; reordering either side silently swaps values
     * between fields.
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

    /**
     * Returns 0 because only plain ints are written, with no file descriptors.
     */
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
