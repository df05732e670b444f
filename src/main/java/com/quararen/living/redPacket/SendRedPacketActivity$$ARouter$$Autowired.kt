/*
 * Copies the launching Intent's "data" Parcelable extra into SendRedPacketActivity.redPacketInfo
 * when ARouter calls inject; any other target type fails at the cast with ClassCastException.
 */
package com.quararen.living.redPacket

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.base.been.im.RedPacketBaseBean

class `SendRedPacketActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SendRedPacketActivity
    substitute.redPacketInfo = substitute.getIntent().getParcelableExtra<RedPacketBaseBean>("data")
  }
}
