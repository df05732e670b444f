package com.quararen.base.been

/**
 * A room's guard page: the guards (mic_list), the viewer (user_info: identity 0 viewer 1 owner, grade, guard
 * 0 not 1 yes, expire_time in seconds, intimacy of the last 7 days), the owner (master_info) and the ways to
 * buy (category_list).
 */
class GuardBean {
    var mic_list: List<GuardWeekRankBean> = emptyList()
    var user_info: UserInfoBean = UserInfoBean()
    var master_info: MasterInfoBean = MasterInfoBean()
    var category_list: List<OpenGuardBean> = emptyList()

    class UserInfoBean {
        var identity: Int = 0
        var grade: Int = 0
        var guard: Int = 0
        var expire_time: Long = 0
        var intimacy: Long = 0
    }

    class MasterInfoBean {
        var face: String = ""
        var nickname: String = ""
    }
}
