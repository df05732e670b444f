package com.galmeto.base.bean

/** The live assistant's figures: seconds live, visitors, new followers, estimated income and a tip. */
class AssistantModel {
    var time_span: Int = 0
    var visitors_num: Int = 0
    var follow_num: Int = 0
    var estimate_num: String = "0"
    var tips: String? = null
}
