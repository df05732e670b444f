package com.galmeto.base.bean

/** The reply to logging a voice-room invitation being taken up. */
class ReceiveUserModel
