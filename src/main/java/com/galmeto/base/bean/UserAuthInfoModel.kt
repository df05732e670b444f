package com.galmeto.base.bean

/** The user's identity-check state. */
class UserAuthInfoModel
