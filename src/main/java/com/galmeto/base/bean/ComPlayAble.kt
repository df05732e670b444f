/*
 * Carries a video's cover and path through a Parcel, writing and reading the two strings in the
 * same order.
 */
package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable

/** A plain PlayAble. */
class ComPlayAble() : PlayAble {
    override var cover: String = ""
    override var path: String = ""

    constructor(parcel: Parcel) : this() {
        // A null string read back becomes empty, since both properties are non-null.
        cover = parcel.readString() ?: ""
        path = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cover)
        parcel.writeString(path)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Android finds it as the class's static CREATOR field when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ComPlayAble> {
        override fun createFromParcel(parcel: Parcel): ComPlayAble = ComPlayAble(parcel)

        override fun newArray(size: Int): Array<ComPlayAble?> = arrayOfNulls(size)
    }
}
