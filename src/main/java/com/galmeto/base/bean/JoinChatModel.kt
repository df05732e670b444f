package com.galmeto.base.bean

/** The reply to joining a fan chat. */
class JoinChatModel
