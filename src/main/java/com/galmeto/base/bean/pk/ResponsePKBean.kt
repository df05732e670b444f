package com.galmeto.base.bean.pk

/** The reply to answering a PK request. */
class ResponsePKBean {
    var status: Int = 0
}
