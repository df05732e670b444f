package com.calrovel.live.adapter

/** The room list of the manager page; LiveRoomManagerFragment declares one but never makes or fills it. */
class LiveRoomAdapter
