package com.quararen.base.been

/** The reply to an SMS code request: the id the code is checked against. */
class SmsOverseas {
    var smsId: String = ""
}
