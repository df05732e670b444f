package com.quararen.base.been

/** The reply to starting a PK punishment. */
class PkPunishmentBean
