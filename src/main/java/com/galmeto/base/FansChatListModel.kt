package com.galmeto.base

/** One page of fan chats: the fan groups the user is in. */
class FansChatListModel {
    var list: List<FansChat> = emptyList()

    /**
     * A fan group: its anchor (auid, nickname, avatar), its IM group (group_id, unprefixed), its name, the
     * user's level in it, and banned 1 while the user may not speak in it.
     */
    class FansChat {
        var auid: String = ""
        var nickname: String = ""
        var avatar: String = ""
        var group_id: String = ""
        var fans_name: String = ""
        var fans_level: Int = 0
        var banned: Int = 0
    }
}
