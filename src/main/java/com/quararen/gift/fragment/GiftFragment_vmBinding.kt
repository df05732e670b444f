/*
 * Assigns GiftFragment its SendGiftVm and UserVm, each built by createVm with VmType.FROM_NEW;
 * bind must run before the fragment reads either field.
 */
package com.quararen.gift.fragment

import com.fenrinor.vmannotation.VmType
import com.meldenix.vm.createVm

/**
 * 为 GiftFragment 创建 vm
 */
class GiftFragment_vmBinding {

    fun bind(target: GiftFragment) {
        target.sendGiftVm = target.createVm(
            com.quararen.gift.SendGiftVm::class.java,
            VmType.FROM_NEW
        )
        target.userVm = target.createVm(
            com.quararen.base.commonbz.UserVm::class.java,
            VmType.FROM_NEW
        )
    }

}
