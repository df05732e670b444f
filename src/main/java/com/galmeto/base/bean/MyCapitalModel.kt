package com.galmeto.base.bean

/** The user's balance. */
class MyCapitalModel
