package com.galmeto.base.bean

/** The special gifts. */
class SpecialGiftModel
