/*
 * Holds the fields of one IM action message: both group-ID getters read the big group ID from
 * EnvironmentConfig's IM config on each call, and getAction returns userAction, so the action is
 * set only by assigning that field.
 */
package com.quararen.base.been.im

import com.quararen.base.been.LuckGiftBean
import com.quararen.base.been.SVGUrlBean
import com.quararen.base.config.EnvironmentConfig
import com.quararen.im.been.ActionMsgBean

class NormalMsg : ActionMsgBean {
    var goddess_type: Int = 0
    var grab_type: Int = 0

    override fun getGroupId(): String {
        return EnvironmentConfig.instance.imConfig.imBigGroupID
    }

    override fun getImGroupId(): String {
        return EnvironmentConfig.instance.imConfig.imBigGroupID
    }

    override fun getAction(): Int {
        return userAction
    }

    var msg = ""//内容描述
    var nickname = ""//用户昵称
    var anickname: String = ""
    var chat_id = ""
    var grab_num = ""
    var grab_name = ""
    var chest_name = ""//宝箱名称
    var prop = ""
    var grab_coin = ""
    var award = ""
    var userAction: Int = 0
    var goddess_name: String = ""//女神名称
    var goddess_price: String = ""//女神价格
    var avatar: String = ""
    var all_nickname: String = ""
    var all_award: String = ""
    /**
     * size starts at 1, while the other Int fields start at 0.
     */
    var size: Int = 1
    var url: String = ""
    var animation: String = ""//动画URL地址

    /**
     * These two fields start as null, unlike the string fields, which start empty, so readers must
     * handle null.
     */
    var contents: LuckGiftBean.ContentsBean? = null
    var award_list: List<SVGUrlBean.AwardListBean>? = null

    var room_id: String = ""
    var room_name: String =  ""
}
