package com.galmeto.base.bean

/** The stream addresses of a PK. */
class PKStreamModel
