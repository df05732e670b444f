/*
 * Immutable wrapper holding one list of ManagerBean under manager_list.
 */
package com.quararen.base.been

data class ManagerInfoBean(
        val manager_list: List<ManagerBean>
)
