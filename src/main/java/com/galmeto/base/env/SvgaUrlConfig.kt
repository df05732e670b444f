/*
 * Builds the room's SVGA animation addresses from EnvironmentConfig.HOST_URL at each call, so they
 * follow a backend change: host, then /static/svga/, the name and .svga.
 */
package com.galmeto.base.env

/**
 * 房间大动画（SVGA）的地址：倒计时与女神大奖四种。
 */
object SvgaUrlConfig {
    private fun url(name: String) = EnvironmentConfig.HOST_URL + "/static/svga/" + name + ".svga"

    fun getCountTimeUrl(): String = url("count_time")

    fun getBigGoddessCharmUrl(): String = url("big_goddess_charm")

    fun getBigGoddessLuckUrl(): String = url("big_goddess_luck")

    fun getBigGoddessTalentUrl(): String = url("big_goddess_talent")

    fun getBigGoddessGoodUrl(): String = url("big_goddess_good")
}
