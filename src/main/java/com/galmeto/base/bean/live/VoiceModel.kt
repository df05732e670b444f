package com.galmeto.base.bean.live

/** A voice room. */
class VoiceModel
