/*
 * Extension functions give a BaseViewModel two things: repository lookup through the shared
 * ReposityManager, and several coroutine launchers that run a request block and turn its failures
 * into user feedback. Each launcher wraps the block in try/catch and fills a fresh ErrorBean with
 * the exception's message and the exception itself. For a RenovaceException it also copies the
 * code, then branches on that code. Code 1001 in every launcher clears the stored user and opens
 * "/login/login" in a cleared task. The launchers differ in which other codes show a toast, call
 * special or call error. All launchers except launchOther run in viewModelScope, so their work
 * ends when the ViewModel is cleared.
 */
package com.quararen.base.ext

import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.datasource.ReposityManager
import com.meldenix.vm.BaseViewModel
import com.quararen.base.been.ErrorBean
import com.quararen.base.helper.UserInfoManager
import com.quararen.logger.LogUtil
import com.quararen.renovace2.RenovaceException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * This is a plain pass-through to the ReposityManager singleton. getRepo and both other getRepo2
 * forms end here, so lookup and caching follow whatever getRepo on that manager does.
 */
fun <T> BaseViewModel.getRepo2(c: Class<T>?): T {
    return ReposityManager.get().getRepo(c);
}

/**
 * Gives the same result as getRepo2, under another name.
 */
fun <T> BaseViewModel.getRepo(c: Class<T>?): T = getRepo2(c)

/** getRepo2<X>(): the repository of the type argument. */
inline fun <reified T> BaseViewModel.getRepo2(): T = getRepo2(T::class.java)
/**
 * As an extension, getRepo2(c) already compiles to a JVM method taking (BaseViewModel, Class).
 * This top-level form has the same parameters, so it needs a distinct JVM name to avoid a
 * signature clash, and Java callers reach it as getRepo2For(vm, c).
 */
@JvmName("getRepo2For") fun <T> getRepo2(vm: BaseViewModel, c: Class<T>?): T = vm.getRepo2(c)


//以下扩展内置toast
fun BaseViewModel.launchSendGift(
    block: suspend CoroutineScope.() -> Unit,
    special: suspend CoroutineScope.(ErrorBean) -> Unit = {}
): Unit {
    // Failures are caught inside the launched coroutine, so they never reach the scope's exception
    // handler. The call returns at once and reports nothing to its caller.
    viewModelScope.launch {
        try {

            block();
        } catch (e: Exception) {
            e.printStackTrace()
            val errorBean = ErrorBean()
            errorBean.msg = e.message
            errorBean.e = e

            // RenovaceException codes are handled by code. Any other failure, except cancellation, shows the network toast.
            when (e) {
                is RenovaceException -> {
                    errorBean.code = e.code

                    // Code 1004 both toasts the message and hands the bean to special, 1006 is
                    // silent, and every other code only toasts. special runs in no other case.
                    when (errorBean.code) {
                        1001 -> {
                            //登陆过期
                            toast("\u767b\u5f55\u4fe1\u606f\u5df2\u8fc7\u671f\u8bf7\u91cd\u65b0\u767b\u9646")
                            UserInfoManager.clearUser()
                            // NEW_TASK together with CLEAR_TASK leaves the login screen as the
                            // only activity, so back cannot return to earlier screens. clearUser
                            // runs before the navigation starts.
                            ARouter.getInstance().build("/login/login").withFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                            ).navigation()
                        }
                        1004 -> {
                            toast(e.message);
                            special(errorBean);

                        }
                        1006 -> {
                            // 不做处理
                        }
                        else -> {
                            //其余走常规
                            toast(e.message);
                        }
                    }
                }
                else -> {
                    // Only an exact message match stays silent. A null message compares unequal to
                    // the string and still shows the toast.
                    if (e.message != "Job was cancelled") {
                        toast("\u7f51\u7edc\u5f00\u5c0f\u5dee\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                    }
                }
            }
        }


    }
}





/**
 * Follows the same flow as launchSendGift, except there is no 1006 branch. A 1006 code therefore
 * falls to else and toasts its message.
 */
fun BaseViewModel.launchDiamonds(
    block: suspend CoroutineScope.() -> Unit,
    special: suspend CoroutineScope.(ErrorBean) -> Unit = {}
): Unit {
    viewModelScope.launch {
        try {

            block();
        } catch (e: Exception) {
            e.printStackTrace()
            val errorBean = ErrorBean()
            errorBean.msg = e.message
            errorBean.e = e

            when (e) {
                is RenovaceException -> {
                    errorBean.code = e.code

                    when (errorBean.code) {
                        1001 -> {
                            //登陆过期
                            toast("\u767b\u5f55\u4fe1\u606f\u5df2\u8fc7\u671f\u8bf7\u91cd\u65b0\u767b\u9646")
                            UserInfoManager.clearUser()
                            ARouter.getInstance().build("/login/login").withFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                            ).navigation()
                        }
                        1004 -> {
                            toast(e.message);
                            special(errorBean);

                        }
                        else -> {
                            //其余走常规
                            toast(e.message);
                        }
                    }
                }
                else -> {
                    if (e.message != "Job was cancelled") {
                        toast("\u7f51\u7edc\u5f00\u5c0f\u5dee\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                    }
                }
            }
        }


    }
}


/**
 * This is the fullest launcher. error receives the raw exception for generic failures, and special
 * receives the ErrorBean for codes the caller handles itself.
 */
fun BaseViewModel.launchCommon(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(Exception) -> Unit = {},
        special: suspend CoroutineScope.(ErrorBean) -> Unit = {}
): Unit {
   viewModelScope.launch {
            try {
                block();
            } catch (e: Exception) {
                // Hides the loading indicator before any branching, so every caught failure clears
                // it, including silent ones such as 1006 or a cancellation. On success, hiding it
                // is left to block.
                showLoading(false)
                e.printStackTrace()
                 val errorBean = ErrorBean()
                errorBean.msg = e.message
                errorBean.e = e

                when (e) {
                    is RenovaceException -> {
                        errorBean.code = e.code

                        //CODE 1008，10000都交给 special 单独处理
       when (errorBean.code) {
                            // Codes 10000, 1008 and 1004 reach special, and only 1004 also toasts.
                            // For example, code 1008 gives no toast, just special(errorBean).
                            // error is called only from else and for non-Renovace failures, never
                            // together with special.
                            10000 -> special(errorBean)
                            1008 -> special(errorBean)
                            1001 -> {
                                //登陆过期
                                toast("\u767b\u5f55\u4fe1\u606f\u5df2\u8fc7\u671f\u8bf7\u91cd\u65b0\u767b\u9646")
                                UserInfoManager.clearUser()
                                ARouter.getInstance().build("/login/login").withFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK or
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                                ).navigation()
                            }
                            1006 -> {
                                // 不做处理
                            }
                            1004 -> {
                                toast(e.message);
                                special(errorBean)
                            }
                            else -> {
                                //其余走常规
                                toast(e.message);
                                error(e)
                            }
                        }

                    }
                    else -> {
                        if(e.message!="Job was cancelled"){
                            toast("\u7f51\u7edc\u5f00\u5c0f\u5dee\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                            error(e)
                        }

                    }
                }
            } finally {
                // Runs after success, after a handled failure and when the coroutine is cancelled.
                LogUtil.e("xxxxxxx")
            }

        }
}


/** launchCommon { ... }: the trailing block is the request itself. */
fun BaseViewModel.launchCommon(block: suspend CoroutineScope.() -> Unit) = launchCommon(block, {}, {})

/** launchCommon(block = …, block2 = …): block2 is the failure handler, as error. */
fun BaseViewModel.launchCommon(block: suspend CoroutineScope.() -> Unit, block2: suspend CoroutineScope.(Exception) -> Unit) = launchCommon(block, block2, {})


/**
 * Only 1001 is acted on among RenovaceException codes. Any other code is caught and dropped with
 * no toast or callback. special serves non-Renovace failures here instead.
 */
fun BaseViewModel.launchTokenInvalid(
    block: suspend CoroutineScope.() -> Unit,
    special: suspend CoroutineScope.(ErrorBean) -> Unit = {}
): Unit {
    viewModelScope.launch {
        try {
            block();
        } catch (e: Exception) {
            e.printStackTrace()
            val errorBean = ErrorBean()
            errorBean.msg = e.message
            errorBean.e = e

            when (e) {
                is RenovaceException -> {
                    errorBean.code = e.code
                    when (errorBean.code) {

                        1001 -> {
                            //登陆过期
                            toast("\u767b\u5f55\u4fe1\u606f\u5df2\u8fc7\u671f\u8bf7\u91cd\u65b0\u767b\u9646")
                            UserInfoManager.clearUser()
                            ARouter.getInstance().build("/login/login").withFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                            ).navigation()
                        }

                    }

                }
                else -> {
                    if (e.message != "Job was cancelled") {
                        toast("\u7f51\u7edc\u5f00\u5c0f\u5dee\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        // On this path the bean carries only msg and e; its code was never
                        // assigned from an exception.
                        special(errorBean)

                    }
                }
            }
        }

    }
}
fun BaseViewModel.launchOther(
    block: suspend CoroutineScope.() -> Unit,
    error: suspend CoroutineScope.(Exception) -> Unit = {},
    special: suspend CoroutineScope.(ErrorBean) -> Unit = {}
) {
    // GlobalScope ties this coroutine to no ViewModel lifecycle, so it keeps running after the
    // ViewModel is cleared.
    GlobalScope.launch {
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
            val errorBean = ErrorBean()
            errorBean.msg = e.message
            errorBean.e = e


            when (e) {
                is RenovaceException -> {
                    errorBean.code = e.code

                    // Unlike launchCommon, unmatched codes call special after the toast instead of
                    // error, and 10000 calls special without a toast. error serves only
                    // non-Renovace exceptions.
                    when (errorBean.code) {
                        1004 -> {
                            toast(e.message);
                            special(errorBean);

                        }

                        10000 -> special(errorBean)
                        1001 -> {
                            //登陆过期
                            toast("\u767b\u5f55\u4fe1\u606f\u5df2\u8fc7\u671f\u8bf7\u91cd\u65b0\u767b\u9646")
                            UserInfoManager.clearUser()
                            ARouter.getInstance().build("/login/login").withFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                            ).navigation()
                        }
                        1006 -> {
                            // 不做处理
                        }
                        else -> {
                            //其余走常规
                            toast(e.message);
                            special(errorBean)
                        }
                    }
                }
                else -> {
                    // There is no cancellation check here. Every non-Renovace exception, whatever
                    // its message, is toasted and passed to error.
                    toast(e.message);
                    error(e)
                }


            }
        }
    }
}
