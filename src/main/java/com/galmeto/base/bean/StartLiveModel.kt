package com.galmeto.base.bean

/** The reply to starting a live. */
class StartLiveModel
