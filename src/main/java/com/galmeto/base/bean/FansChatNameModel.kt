package com.galmeto.base.bean

/** The name of a fan chat group. */
class FansChatNameModel
