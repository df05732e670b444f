package com.galmeto.base.bean

/** The state of a room's red-envelope rain. */
class RedEnvelopeInfoModel
