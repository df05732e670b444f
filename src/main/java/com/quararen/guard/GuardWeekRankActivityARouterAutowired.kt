/*
 * Fills GuardWeekRankActivity's roomId and roomOwner from its intent extras, and leaves a field at
 * its current value when its extra is missing.
 */
package com.quararen.guard

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GuardWeekRankActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService =
      ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as GuardWeekRankActivity
    // With no extras bundle, or no ROOM_ID key, roomId keeps its value, for example the default
    // empty string.
    substitute.roomId = if (substitute.intent.extras == null) substitute.roomId else substitute.intent.extras!!.getString("ROOM_ID", substitute.roomId)
    substitute.roomOwner = substitute.intent.getBooleanExtra("IS_ROOM_OWNER", substitute.roomOwner)
  }
}
