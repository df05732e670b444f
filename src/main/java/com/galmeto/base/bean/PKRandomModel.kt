package com.galmeto.base.bean

/** The reply to a random PK match. */
class PKRandomModel
