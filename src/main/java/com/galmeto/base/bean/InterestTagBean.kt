/*
 * A tag group's id, name and items, readable only through getters; unset fields stay empty.
 */
package com.galmeto.base.bean

/** The interest tags to choose from. */
class InterestTagBean {
    private var tag_id: String = ""
    private var tag_name: String = ""
    private var list: List<InterestTagItemBean> = ArrayList()

    fun getTag_id(): String = tag_id

    fun getTag_name(): String = tag_name

    fun getList(): List<InterestTagItemBean> = list
}
