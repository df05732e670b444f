/*
 * Loads user info through UserVm against an in-process backend. Each test sets the login model
 * held by UserInfoManager, starts the load, and waits either on the returned LiveData or on the
 * shared state that UserInfoManager holds. When the backend knows the token, the info reaches the
 * LiveData. When it does not, the login is cleared, a toast shows and the sign-in screen is
 * started.
 */
package com.quararen.base.service.user

import com.calrovel.live.idleUntil
import com.calrovel.backend.Backend
import androidx.lifecycle.MutableLiveData
import com.calrovel.live.outroom.login.LoginActivity
import com.quararen.base.been.LoginModel
import com.quararen.base.been.UserInfo
import com.quararen.base.commonbz.UserVm
import com.quararen.base.helper.UserInfoManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserReposityTest {

    private val backend = Backend.start()

    @After
    fun stop() = backend.stop()

    /** Loads the signed-in user's info through UserVm, as the app's screens do; its LiveData gets the answer. */
    private fun loadUserInfo(): MutableLiveData<UserInfo> {
        val vm = UserVm(RuntimeEnvironment.getApplication(), null)
        vm.getUserInfo()
        return vm.getUserLiveData()
    }

    @Test
    fun theSignedInUsersInfoComesFromTheBackend() {
        // The backend user carries the same token and uid that the login model gets next, so the
        // request is answered with this user's nickname.
        backend.users.add(Backend.User(7, "amy", "pw").apply { token = "t-7"; nickname = "Amy" })
        UserInfoManager.updateLoginModel(LoginModel("t-7", 7, 1, null, false, 1))
        val info = loadUserInfo()
        idleUntil { info.value != null }
        assertEquals(7, info.value!!.uid)
        assertEquals("Amy", info.value!!.nickname)
    }

    @Test
    fun anExpiredTokenClearsTheUserAndOpensTheSignIn() {
        // No backend user is given this token, so the load is answered as an expired login.
        UserInfoManager.updateLoginModel(LoginModel("stale", 42, 1, null, false, 1))
        loadUserInfo()
        idleUntil { UserInfoManager.loginModel == null }
        assertNull(UserInfoManager.loginModel)
        assertEquals("", UserInfoManager.getLoginToken())
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("登录信息已过期请重新登陆", ShadowToast.getTextOfLatestToast())
        // The sign-in screen is started from outside an activity, so its intent is taken from the
        // application's shadow.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }
}
