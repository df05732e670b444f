/*
 * Holds the web page addresses the app opens, most built by appending a fixed path to one of three
 * EnvironmentConfig bases: HOST_WEB_URL, HOST_URL or HOST_GAME_URL. Nearly every entry is a lazy
 * val, so its string is assembled on first read and then reused, keeping whatever host was in
 * effect at that first read. PAY_PAL is the one host-based exception: a var computed when the
 * object is initialized and open to reassignment. The live-cover rule and blind-box entries use no
 * host at all.
 */
package com.galmeto.base.env

/**
 * APP webUrl 配置类
 */
object WebUrlConfig {
    /**
     * 商城页面
     */
    val WEB_MALL by lazy {
        // The first read joins the base and the path, e.g. a HOST_WEB_URL of H yields
        // H/mall/index, and the result is cached for the life of the process; lazy is synchronized
        // by default, so concurrent first reads still build it once.
        EnvironmentConfig.HOST_WEB_URL + "/mall/index"
    }

    /**
     * 联系我们
     */
    val WEB_LINK_US by lazy {
        // Built on HOST_URL rather than HOST_WEB_URL, as are the charge, share, rule-picture and
        // user-diamond pages, so these follow a different base if the two hosts differ.
        EnvironmentConfig.HOST_URL + "/q101/contactus"
    }

    /**
     * 开播规则
     */
    val LIVE_COVER_RULE = "http://cdn.static.example/201904/1548317084c90855.jpg"

    /**
     * VIP会员页面
     */
    val VIP_MEMBER by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/small/memberpage"
    }

    /**
     * 贵族会员页面
     */
    val NOBLE_MEMBER by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/small/vippage"
    }

    /**
     * 幸运气泡
     */
    val LUCKY_TOAST by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/newuser/luckyToast"
    }

    /**
     * 钻石提现
     */
    val CASH_OUT by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/changeCoin"
    }

    /**
     * 资源充值
     */
    val CHARGE_MEMBER by lazy {
        EnvironmentConfig.HOST_URL + "/qymember"
    }

    /**
     * PK规则
     */
    val PK_RULE by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/small/pkcode"
    }

    val shareURL by lazy {
        // The only entry ending in a slash, so text appended to it needs no leading separator.
        EnvironmentConfig.HOST_URL + "/share/"
    }

    /**
     * 鉴主通
     */
    val jxt by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/gh/xjt"
    }

    val newUserShare by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/inviteFriIndex"
    }

    val inviteButlersIndex by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/inviteButlersIndex"
    }

    val getrulePic by lazy {
        EnvironmentConfig.HOST_URL + "/webview/newsgrulers"
    }

    val GET_COIN by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/mjt/gz"
    }

    val GuildSilentTalk by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/gh/forbiddenTalk"
    }
    val GuildLevel by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/presentStep"
    }

    val userdiamond by lazy {
        EnvironmentConfig.HOST_URL + "/webview/userdiamond"
    }
    /**
     * Unlike the lazy entries, this is evaluated once when WebUrlConfig is first touched and can
     * be overwritten afterwards, so it holds either HOST_WEB_URL from that moment or the last
     * value assigned.
     */
    var PAY_PAL  = EnvironmentConfig.HOST_WEB_URL + "/func/recharge"

    val appPayToast by lazy {
        // Carries a fixed query string, so further parameters must be joined with & rather than ?.
        EnvironmentConfig.HOST_WEB_URL + "/func/appPayToast?cid=3"
    }
    val anchorTaskList by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/anchorTaskList"
    }
    val eggyGailv by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/gailv"
    }
    val eggyRule by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/rule"
    }
    val goddessHistory by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/historyRecord"
    }
    val breakEggIntroduce by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/breakEggIntroduce"
    }
    val breakEggLog by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/breakEggLog"
    }

    val exchangeHammer by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/exchangeHammer"
    }

    val yishi by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/yishi"
    }


    val breakEggLuck by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/breakEggLuck"
    }

    val breakEggRule by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/breakEggRule"
    }

    /**
     * 首页PK规则介绍
     */
    val homePagePK by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/homePagePK"
    }

    /**
     * 隐私条例
     */
    val privacysc by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacysc"
    }
    /**
     * 语音房公约
     */
    val lanprotocolsc by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/lanprotocolsc"
    }
    /**
     * 主播等级
     */
    val anchorLevel by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/ghLevel"
    }

    /**
     * 我的页面登出
     */
    val logout by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/logout"
    }

    /**
     * 钻石兑换余额充值
     */
    val changeCoin by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/diamondRecharge"
    }

    /**
     * VIP等级页面
     */
    val vipLevelGet by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/vipLevelGet"
    }

    /**
     * 分享页
     */
    val shareIndex by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/share/shareIndex"
    }

    /**
     * 邀请码
     */
    val inviteCode by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/inviteCode"
    }

    /**
     * 房间详情
     */
    val roomDetail by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/share/broadcastDetail"
    }

    /**
     * 代理计划-现金收益
     */
    val cashIncome by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/cashIncome"
    }

    /**
     * 尊享骑士-vip页面
     */
    val vipLevel by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/vipLevel"
    }

    /**
     * 神灯粉卡
     */
    val buyFanCard by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/buyFanCard"
    }

    /**
     * kisscoin
     */
    val kissRecord by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/kissRecord"
    }

    /**
     * 女神升级
     */
    val goddessCard by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/goddessCard"
    }

    /**
     * 权限协议
     */
    val privacyscPhone by lazy {
        // The privacysc pages share one prefix and differ only by their suffix; each is cached
        // independently on its own first read.
        EnvironmentConfig.HOST_WEB_URL + "/privacyscPhone"
    }
    val privacyscFile by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacyscFile"
    }
    val privacyscCamera by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacyscCamera"
    }
    val privacyscMai by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacyscMai"
    }
    val privacyscSite by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacyscSite"
    }
    val privacyscPhoto by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacyscPhoto"
    }

    val eightHour by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/eightHour"
    }

    //百搜金币集赞奖
    val bsGcReward by lazy {
        // Same path as bsGoddessCard below plus a pay query parameter; the two addresses differ
        // only in that parameter.
        EnvironmentConfig.HOST_WEB_URL + "/func/luckyGoddessCard?pay=2"
    }

    //神灯粉卡规则介绍
    val bsGoddessCard by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/luckyGoddessCard"
    }

    /**
     * 花粉兑换
     */
    val pollenExchange by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/pollenExchange"
    }

   /**
    * 砸蛋游戏
    */
    val smashEggGameUrl by lazy {
        // Game pages sit under HOST_GAME_URL and point at a static index.html, so any extra
        // parameters go after the file name.
        EnvironmentConfig.HOST_GAME_URL + "/com-example-zs-smash-eggs/index.html"
    }

    /**
     * 骑士小蜜蜂
     */
    val littleBeeGameUrl by lazy {
        EnvironmentConfig.HOST_GAME_URL + "/com-example-zs-little-bee/index.html"
    }

    /**
     * 单身狗
     */
    val singleDogGameUrl by lazy {
        EnvironmentConfig.HOST_GAME_URL + "/com-example-zs-down-stairs/index.html"
    }

    /**
     * 三国
     */
    val threeCountriesGameUrl by lazy {
        EnvironmentConfig.HOST_GAME_URL + "/com-example-zs-three-kingdoms/index.html"
    }

    /**
     * 神秘盲盒
     */
    var blindBoxGameUrl = ""

    /**
     * rooms Pk url
     */
    val roomPkUrl by lazy {
        // The last host-based entry; like the other lazy vals it is read-only, so pointing it
        // elsewhere means changing the path here or the base in EnvironmentConfig.
        EnvironmentConfig.HOST_WEB_URL + "/activity/pk2022"
    }



}
