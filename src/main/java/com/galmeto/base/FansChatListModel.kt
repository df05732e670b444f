package com.galmeto.base

/** One page of fan chats. */
class FansChatListModel
