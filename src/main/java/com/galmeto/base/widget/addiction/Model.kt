package com.galmeto.base.widget.addiction

/** The envelope of the identity-check replies: code 200 is success. */
class Model<T>(val code: Int, val message: String?, val data: T)
