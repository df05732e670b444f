/*
 * Immutable pair of Int values, current and last, compared by value.
 */
package com.quararen.base.been

data class PageNextNum(val current:Int,val last:Int)
