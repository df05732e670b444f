package com.quararen.base.been

/** The reply to extending a PK. */
class PkOverTimeBean
