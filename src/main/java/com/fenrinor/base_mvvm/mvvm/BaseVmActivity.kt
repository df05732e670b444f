/*
 * Activity base that, during init, binds its view model first, then registers LiveData observers,
 * then sets up the views.
 */
package com.fenrinor.base_mvvm.mvvm

import com.fenrinor.base_mvvm.activity.BaseFrameActivity
import com.meldenix.vm.LoadingObserverView
import com.meldenix.vm.VmBinding

abstract class BaseVmActivity : BaseFrameActivity(), LoadingObserverView {
    override fun init() {
        VmBinding.bindVm(this)
        observeLiveData()
        initViewData()
    }

    abstract fun observeLiveData()

    abstract fun initViewData()
}
