package com.galmeto.base.bean

/** An official message. */
class OfficeMsgModel
