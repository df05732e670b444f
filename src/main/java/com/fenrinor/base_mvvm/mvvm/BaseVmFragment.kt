/*
 * Fragment base that runs the same sequence in onActivityCreated, after the superclass call and
 * once the view exists: the view model is bound, then observers are registered, then the views are
 * initialised.
 */
package com.fenrinor.base_mvvm.mvvm

import android.os.Bundle
import com.fenrinor.base_mvvm.fragment.BaseFrameFragment
import com.meldenix.vm.LoadingObserverView
import com.meldenix.vm.VmBinding

abstract class BaseVmFragment : BaseFrameFragment(), LoadingObserverView {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        VmBinding.bindVm(this)
        observeLiveData()
        initViewData()
    }
    abstract fun observeLiveData()

    abstract fun initViewData()

}
