package com.galmeto.base.bean

/** The reply to buying a free-gift grab. */
class BuyFreeGrabModel
