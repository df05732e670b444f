/*
 * Holds the PK MVP's name, picture and id, and passes through a Parcel as one JSON string that
 * writeToParcel writes and CREATOR reads back.
 */
package com.quararen.base.been

import android.os.Parcel
import android.os.Parcelable
import com.quararen.json.JsonUtil

/** The PK's most valuable player. Parcelled as its JSON text. */
class PkMvpBean : Parcelable {
    var nickname: String? = null
    var head_url: String? = null
    var user_id: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(JsonUtil.toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PkMvpBean> {
        /**
         * When JsonUtil.fromJson yields null, an empty bean with user_id 0 is returned, so this
         * never hands back null.
         */
        override fun createFromParcel(parcel: Parcel): PkMvpBean =
            JsonUtil.fromJson(parcel.readString(), PkMvpBean::class.java) ?: PkMvpBean()

        override fun newArray(size: Int): Array<PkMvpBean?> = arrayOfNulls(size)
    }
}
