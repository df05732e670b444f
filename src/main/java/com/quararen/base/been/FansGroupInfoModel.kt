package com.quararen.base.been

/** An anchor's fan group: its name and the user's level in it. */
class FansGroupInfoModel {
    var fans_name: String = ""
    var fans_level: Int = 0
}
