package com.quararen.idialog.cancelable

import com.quararen.idialog.outlifecycle.OutLifecycleFragmentObserver

/**
 * 功能描述：弹窗是否可取消的处理
 */
interface ICancelableHandler : OutLifecycleFragmentObserver
