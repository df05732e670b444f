package com.galmeto.base.bean

/** The free gift a viewer received. */
class GetFreeGrabModel
