package com.galmeto.base.bean

/** A fan chat group. */
class FansChatGroupModel
