package com.galmeto.base.bean

/** The reply to entering an invite code. */
class InviteCodeBean
