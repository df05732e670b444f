package com.quararen.base.been

/** One page of a list reply. */
class HttpPageDataBean<T> {
    var list: List<T> = ArrayList()
}
