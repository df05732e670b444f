package com.quararen.base.been

/** The (empty) data of a request that only acknowledges; subclasses add what a reply carries. */
open class BaseBean
