package com.galmeto.base.bean.pk

/** The PK state when entering a room. */
class PKEnterRoomBean
