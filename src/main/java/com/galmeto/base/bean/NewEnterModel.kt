package com.galmeto.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.quararen.json.JsonUtil

/**
 * The reply to entering a room: whether the user is on the room's blacklist, the user's fan badge
 * in that room and the new-user label. Parcelled as its JSON text.
 */
class NewEnterModel : Parcelable {
    var isBlacklist: Boolean = false
    var newLabel: Int = 0
    var fans: FansBean? = null

    class FansBean {
        var fans_level: Int = 0
        var fans_Name: String? = null
        var speak_type: Int = 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(JsonUtil.toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NewEnterModel> {
        override fun createFromParcel(parcel: Parcel): NewEnterModel =
            JsonUtil.fromJson(parcel.readString(), NewEnterModel::class.java) ?: NewEnterModel()

        override fun newArray(size: Int): Array<NewEnterModel?> = arrayOfNulls(size)
    }
}
