package com.quararen.base.config.httpconver

import okhttp3.Request

/** A request with the given entries (the login token) added to its headers: inRequest. */
class ParamsContext(request: Request, header: HashMap<String, String>) {

    val inRequest: Request = request.newBuilder().apply {
        header.forEach { (k, v) -> header(k, v) }
    }.build()
}
