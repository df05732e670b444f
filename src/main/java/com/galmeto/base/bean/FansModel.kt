package com.galmeto.base.bean

/** A fan's badge in a room. */
class FansModel
