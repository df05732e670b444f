/*
 * Enumerates follow paths, each carrying the text shown for where a follow came from.
 */
package com.fenrinor.asbroom

/**
 * @desc 关注路径
 */
enum class RoomFollowPath(val followPathText: String) {
    FOLLOW_PATH_NO(""), FOLLOW_PATH_MATCHING("匹配"), FOLLOW_PATH_VOICE("声音"), FOLLOW_PATH_PERSONAL_HOME("主页"), FOLLOW_PATH_NOTICE(
        "公告"
    )
}
