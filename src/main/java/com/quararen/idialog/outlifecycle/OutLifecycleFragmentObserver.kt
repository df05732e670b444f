package com.quararen.idialog.outlifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Dialog behaviour kept outside the dialog fragment, run at its lifecycle steps once it observes
 * the fragment's lifecycle.
 */
interface OutLifecycleFragmentObserver : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}
}
