/*
 * The container supplies only layout params here; attachToRoot is false because the fragment
 * manager adds the returned view itself.
 */
package com.fenrinor.base_mvvm.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The fragment's view is getLayoutId() inflated into the container.
 */
abstract class BaseFrameFragment : Fragment() {

    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }
}
