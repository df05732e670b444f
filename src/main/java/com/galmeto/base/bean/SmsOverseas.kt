package com.galmeto.base.bean

/** The reply to an SMS code request: the id the code is checked against. */
class SmsOverseas {
    var smsId: String = ""
}
