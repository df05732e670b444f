package com.galmeto.base.bean

/**
 * One choosable interest tag, or (bigTag 1) the title row of its group; pid is the group's id,
 * is_select 1 while chosen.
 */
class InterestTagItemBean(
    private var tag_id: String,
    private var tag_name: String,
    private var pid: Int,
    private var pname: String,
    private var bigTag: Int
) {
    private var is_select: Int = 0

    fun getTag_id(): String = tag_id

    fun getTag_name(): String = tag_name

    fun getPid(): Int = pid

    fun isBigTag(): Int = bigTag

    fun is_select(): Int = is_select

    fun set_select(select: Int) {
        is_select = select
    }
}
