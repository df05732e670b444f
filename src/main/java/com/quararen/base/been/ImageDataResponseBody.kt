/*
 * Immutable value holder pairing a code string with an imgurl string.
 */
package com.quararen.base.been

data class ImageDataResponseBody(
        val code: String,
        val imgurl: String
)
