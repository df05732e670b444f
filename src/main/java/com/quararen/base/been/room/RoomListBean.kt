package com.quararen.base.been.room

/** A page of rooms. */
class RoomListBean
