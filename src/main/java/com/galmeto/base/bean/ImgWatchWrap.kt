package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable

/** An image to view full screen: the thumbnail, and the high-quality version when there is one. */
class ImgWatchWrap() : Parcelable {
    var thumbnail: String? = null
    var highQuality: String? = null

    constructor(parcel: Parcel) : this() {
        thumbnail = parcel.readString()
        highQuality = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(thumbnail)
        parcel.writeString(highQuality)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ImgWatchWrap> {
        override fun createFromParcel(parcel: Parcel): ImgWatchWrap = ImgWatchWrap(parcel)

        override fun newArray(size: Int): Array<ImgWatchWrap?> = arrayOfNulls(size)
    }
}
