package com.quararen.base.been

/** A reply kept whole, envelope and all: code 200 is success. */
class HttpResPonseBeen<T>(val code: Int, val message: String, val data: T)
