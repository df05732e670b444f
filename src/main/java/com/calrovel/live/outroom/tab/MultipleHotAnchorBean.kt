/*
 * Wraps one row of a mixed list as either a LiveModel entry or a native ad View; its type decides
 * which layout multi-type adapters inflate.
 */
package com.calrovel.live.outroom.tab

import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galmeto.base.bean.live.LiveModel

class MultipleHotAnchorBean : MultiItemEntity {

    val type: Int
    val liveModel: LiveModel?
    val gmNativeAd: View?
    /**
     * item type
     */
    override fun getItemType(): Int {
        return type
    }

    constructor(type: Int, gmNativeAd: View? = null, liveModel: LiveModel? = null) {
        this.type = type
        this.liveModel = liveModel
        this.gmNativeAd = gmNativeAd
    }

    companion object {
        /**
         * LIVEMODEL and AD are the two values passed as type.
         */
        const val LIVEMODEL: Int = 0
        const val AD: Int = 1
    }
}
