/*
 * On init, a dialog subclass binds its view models first, then registers LiveData observers, and
 * then sets its initial view data.
 */
package com.fenrinor.happy_dialog

import com.meldenix.vm.LoadingObserverView
import com.meldenix.vm.VmBinding

abstract class BaseVmDialogFragment : BaseDialogFragment(), LoadingObserverView {

    override fun init() {
        VmBinding.bindVm(this)
        observeLiveData()
        initViewData()
    }

    abstract fun initViewData()
    
    abstract fun observeLiveData()
    
}
