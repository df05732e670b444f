package com.galmeto.base.bean.live

/** A voice room. */
class VoiceModel {
    /** The party rooms shown at the top of the voice tab. */
    var hot_party_list: List<VoiceHostModel>? = null
}
