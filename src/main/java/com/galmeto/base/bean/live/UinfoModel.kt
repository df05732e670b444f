package com.galmeto.base.bean.live

/** A user's card in a live room. */
class UinfoModel
