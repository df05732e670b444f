package com.galmeto.base.bean

/** The reply to starting a private chat from a room. */
class LiaoTaModel
