package com.galmeto.base.bean.live

/** An invitation to a live. */
class InviteModel
