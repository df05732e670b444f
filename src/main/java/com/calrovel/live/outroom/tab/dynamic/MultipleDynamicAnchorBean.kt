/*
 * One feed entry holding either a post or a ready-made ad View; its type is returned as the item
 * type so the multi-item adapter picks the matching layout.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.view.View

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galmeto.base.bean.DynamicBean

class MultipleDynamicAnchorBean(
    val type: Int, //0的话 是动态 1的话是广告
    val adView: View? = null,
    val dynamicBean: DynamicBean? = null,
    var isAdd: Boolean=false
): MultiItemEntity {
    companion object{
        const val DYNAMICMODEL = 0
        const val AD = 1
    }
    override fun getItemType(): Int {
        return type
    }
}
