package com.galmeto.base.bean

/** A user's IM profile as a conversation row shows it. */
class UserinfoBean(var userId: String = "", var nickName: String = "", var faceUrl: String = "")
