/*
 * Supplies the banner view with a new MeBannerHolder each time createViewHolder is called.
 */
package com.calrovel.live.outroom.tab.dynamic

import com.ibanner.interfaces.ViewPagerHolderCreator

class BannerMeHolderCreator : ViewPagerHolderCreator<MeBannerHolder> {

    override fun createViewHolder(): MeBannerHolder {
        return MeBannerHolder()
    }
}
