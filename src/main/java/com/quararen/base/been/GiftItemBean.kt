package com.quararen.base.been

/** A gift as it travels inside a room message. */
class GiftItemBean
