package com.fenrinor.asbroom

/**
 * @des pk状态 0:正常状态 1:pk状态 2:惩罚状态 3:惩罚结束状态
 */
enum class PkType( val statusCode: Int) {
    /**
     * statusCode is the value to compare. Here it equals the declaration order 0 to 3.
     */
    status_in_normal(0),
    status_in_pk(1),
    status_in_punish(2),
    status_in_punish_end(3)
}
