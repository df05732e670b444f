package com.quararen.base.been

/** The room's charm values per seat. */
class PitMikeBean
