package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable

/** An image to view full screen: the thumbnail, and the high-quality version when there is one. */
class ImgWatchWrap() : Parcelable {
    var thumbnail: String? = null
    var highQuality: String? = null
    /** Whether the viewer shows its button (e.g. save) for this image. */
    var isNeedShowButton: Boolean = true

    constructor(parcel: Parcel) : this() {
        thumbnail = parcel.readString()
        highQuality = parcel.readString()
        isNeedShowButton = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(thumbnail)
        parcel.writeString(highQuality)
        parcel.writeInt(if (isNeedShowButton) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ImgWatchWrap> {
        override fun createFromParcel(parcel: Parcel): ImgWatchWrap = ImgWatchWrap(parcel)

        override fun newArray(size: Int): Array<ImgWatchWrap?> = arrayOfNulls(size)
    }
}
