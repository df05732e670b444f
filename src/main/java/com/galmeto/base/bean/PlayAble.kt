package com.galmeto.base.bean

import android.os.Parcelable

/** A video the video list can play: its file or address and a cover picture. */
interface PlayAble : Parcelable {
    val path: String
    val cover: String
}
