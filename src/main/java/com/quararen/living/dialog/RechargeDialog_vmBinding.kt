/*
 * Assigns RechargeDialog's userVm from createVm using UserVm with VmType.FROM_ACTIVITY, so bind
 * must run before that field is read.
 */
package com.quararen.living.dialog

import com.fenrinor.vmannotation.VmType
import com.meldenix.vm.createVm
import com.quararen.base.commonbz.UserVm

class RechargeDialog_vmBinding {

    fun bind(target: RechargeDialog) {
        target.userVm = target.createVm(UserVm::class.java, VmType.FROM_ACTIVITY)
    }
}
