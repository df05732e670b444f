package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.quararen.json.JsonUtil

/**
 * A post: its author, picture or video (type "1", content the video), likes (point, a numeric
 * text) and whether the user liked it (is_point 1). Parcelled as its JSON text.
 */
class DynamicBean : Parcelable {
    var id: String = ""
    var avatar: String? = null
    var nickname: String? = null
    var sign: String? = null
    var img: String? = null
    var content: String? = null
    var type: String? = null
    var point: String = "0"
    var is_point: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(JsonUtil.toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DynamicBean> {
        override fun createFromParcel(parcel: Parcel): DynamicBean =
            JsonUtil.fromJson(parcel.readString(), DynamicBean::class.java) ?: DynamicBean()

        override fun newArray(size: Int): Array<DynamicBean?> = arrayOfNulls(size)
    }
}
