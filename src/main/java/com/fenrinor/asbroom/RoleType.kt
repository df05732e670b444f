package com.fenrinor.asbroom

/**
 * @desc 用户角色
 */
enum class RoleType(val roleCode: Int) {
    /**
     * roleCode does not follow declaration order, so use roleCode, not ordinal.
     */
    type_room_owner(2), type_room_visitor(0), type_room_manager(1)
}
