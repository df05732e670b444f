package com.galmeto.base.bean.pk

/** A room's PK state. */
class PKStatus
