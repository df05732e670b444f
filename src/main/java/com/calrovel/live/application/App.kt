package com.calrovel.live.application

import com.galmeto.base.bean.GiftModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.KVUtils
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareConfiguration
import com.quararen.lib_multi_share.IcedSharePlatformConfig
import com.quararen.base.BaseApplication
import com.quararen.ut.helper.ActivityManager

/**
 * The app's Application: BaseApplication's start-up, then the stores the screens read
 * (MMKV for KVUtils, the signed-in user), share/sign-in/pay (IcedShare), and the app-wide values
 * the screens share.
 */
class App : BaseApplication() {

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance

        /** Login flags of the signed-in user (StartActivity and LoginActivity set them). */
        @JvmField var havesendgrab = false
        @JvmField var isUnionHost = false
        @JvmField var isPotential = false
        @JvmField var goodnum_type = 0

        /** 1 while there are unread messages. */
        @JvmField var is_new_message = 0
        @JvmField var cryptCode = 0
        @JvmField var roomalrWatchTime = 0L
        @JvmField var secretPsd = ""
        @JvmField var statusBarHeight = 0

        /** Folder of the HTTP response cache. */
        @JvmField var FILEPATHHTTP = ""
        @JvmField val listAnnounce: MutableList<String> = ArrayList()

        /** The gift lists of the gift panel, by kind (the main screen fills them from the backend). */
        @JvmField val giftModels: MutableList<GiftModel> = ArrayList()
        @JvmField val multiLick: MutableList<GiftModel> = ArrayList()
        @JvmField val specialmultiLick: MutableList<GiftModel> = ArrayList()
        @JvmField val nobGift: MutableList<GiftModel> = ArrayList()
        @JvmField val lucklist: MutableList<GiftModel> = ArrayList()
        @JvmField val pklist: MutableList<GiftModel> = ArrayList()
        @JvmField val luxuriouslist: MutableList<GiftModel> = ArrayList()
        @JvmField val speciallist: MutableList<GiftModel> = ArrayList()
        @JvmField val memberlist: MutableList<GiftModel> = ArrayList()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        FILEPATHHTTP = cacheDir.absolutePath
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (id > 0) statusBarHeight = resources.getDimensionPixelSize(id)
        KVUtils.init(this)
        UserInfoManager.init()
        IcedShare.init(this, IcedShareConfiguration.builder().platformConfig(IcedSharePlatformConfig()).build())
    }

    /**
     * Signs the user out of both user stores; with exit (the default) it also closes every screen,
     * which ends the app.
     */
    @JvmOverloads
    fun onAPPLogOut(exit: Boolean = true) {
        UserInfoManager.onLogout()
        com.quararen.base.helper.UserInfoManager.clearUser()
        if (exit) {
            ActivityManager.getInstance().finishAll()
        }
    }
}
