package com.galmeto.base.bean

/** The members of a fan chat. */
class ChatFansModel
