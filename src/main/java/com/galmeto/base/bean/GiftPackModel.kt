package com.galmeto.base.bean

/** The gifts in the user's backpack. */
class GiftPackModel
