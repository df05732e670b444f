/*
 * Copies the extras "userId", "name" and "face" from the activity's launch intent into its
 * matching fields when ARouter.inject is called on it. Each field keeps its current value when the
 * intent has no extras or lacks that key.
 */
package com.quararen.c2cmsg.chatroom

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this injector up by the target's class name plus "$$ARouter$$Autowired"
class `MsgC2cChatActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute = target as MsgC2cChatActivity
        // When extras exist, getString with a default returns the field's own value for a missing
        // key, so an absent extra never overwrites it.
        substitute.userId = if (substitute.getIntent().getExtras() == null) {
            substitute.userId
        } else {
            substitute.getIntent().getExtras()!!.getString("userId", substitute.userId)
        }

        substitute.name = if (substitute.getIntent().getExtras() == null) {
            substitute.name
        } else {
            substitute.getIntent().getExtras()!!.getString("name", substitute.name)
        }

        substitute.face = if (substitute.getIntent().getExtras() == null) {
            substitute.face
        } else {
            substitute.getIntent().getExtras()!!.getString("face", substitute.face)
        }
    }
}
