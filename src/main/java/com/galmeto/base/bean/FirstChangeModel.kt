package com.galmeto.base.bean

/** The first-recharge offer. */
class FirstChangeModel
