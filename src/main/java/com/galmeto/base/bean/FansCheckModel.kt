package com.galmeto.base.bean

/** The reply to a fan's daily sign-in. */
class FansCheckModel
