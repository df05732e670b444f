package com.fenrinor.asbroom

/**
 * @desc 用户角色
 */
enum class RoleType(val roleCode: Int) {
    /**
     * roleCode does not follow declaration order, so use roleCode, not ordinal.
     */
    type_room_owner(2), type_room_visitor(0), type_room_manager(1),
    // Named by the user card's role branches; no role code maps to them.
    type_room_control(3), type_room_operator(4)
}
