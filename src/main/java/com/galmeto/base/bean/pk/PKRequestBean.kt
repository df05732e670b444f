package com.galmeto.base.bean.pk

/** The reply to a PK request. */
class PKRequestBean
