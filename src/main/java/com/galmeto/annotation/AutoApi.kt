package com.galmeto.annotation

/**
 * Marks a service call. filterCommonParseModel tells how its callers take the reply: true, the
 * envelope is unwrapped (filterHttpCode); false, the caller keeps the envelope and reads its code.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class AutoApi(val filterCommonParseModel: Boolean = true)
