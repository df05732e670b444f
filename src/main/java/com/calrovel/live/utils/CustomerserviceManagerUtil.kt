/*
 * Opens the customer-service chat for the current user. It fills a chat Information object from
 * UserInfoManager, EnvironmentConfig and AppConfig, adds a map of custom fields, and passes both
 * to the CustomerserviceManager singleton.
 */
package com.calrovel.live.utils

import android.content.Context
import com.calrovel.live.application.AppConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.sobot.chat.api.model.Information

class CustomerserviceManagerUtil {
    companion object {
        fun start(context: Context) {
            val information = Information()
            information.appkey = EnvironmentConfig.ZC_APPKEY
            // uid and realname both carry the user id string, and customField5 carries it again.
            information.uid = UserInfoManager.getUserIdtoString()
            information.uname = UserInfoManager.getUserName()
            information.realname = UserInfoManager.getUserIdtoString()
            // The !! means a user info record must exist, or a NullPointerException is thrown
            // before any chat starts.
            information.face = UserInfoManager.getUserInfo()!!.avatar
            information.remark = ""
            information.visitUrl = "官方客服"
            information.skillSetId = EnvironmentConfig.ZC_GROUPID

            val map = HashMap<String,String>()
            map["customField5"] = UserInfoManager.getUserIdtoString()
            // Brand and build version are joined with no separator between them.
            map["customField6"] = Utility.getPhoneBrand() + Utility.getBuildVersion()
            // Platform and channel values from AppConfig are put inside a fixed label text.
            map["customField7"] = "平台 ${AppConfig.AppChannel}渠道 ${AppConfig.chanic}"
            map["customField8"] = "官方客服"
            map["customField9"] = "30"
            // The map is attached only after every field is filled; the keys customField5 to
            // customField9 are the names the chat side receives.
            information.customerFields = map

            CustomerserviceManager.getInstance().start(context,information)
        }
    }

}
