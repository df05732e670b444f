/*
 * Signs in through the login repository against an in-process backend under Robolectric. Each test
 * gets the repository from ReposityManager, subscribes to login, waits for the asynchronous answer
 * and then checks the model or the error it delivered. The backend is started per test and stopped
 * after it.
 */
package com.galmeto.base.service

import com.calrovel.live.idleUntil
import android.os.Looper
import com.calrovel.backend.Backend
import com.galmeto.base.bean.user.LoginModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.renovace2.RenovaceException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginReposityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh backend, and the After
     * method stops it.
     */
    private val backend = Backend.start()

    @After
    fun stop() = backend.stop()

    @Test
    fun signInReachesTheBackendAndAnswersOnTheMainThread() {
        var model: LoginModel? = null
        var onMain = false
        ReposityManager.getInstance().get(LoginReposity::class.java).login("alice", "secret").subscribe {
            model = it
            onMain = Looper.myLooper() == Looper.getMainLooper()
        }
        idleUntil { model != null }
        // The backend had no users before this login and has exactly one after it, so signing in
        // registered the user.
        val user = backend.users.single()
        assertEquals(user.uid.toString(), model!!.uid)
        assertEquals(user.token, model!!.token)
        assertTrue(onMain)
    }

    @Test
    fun aWrongPasswordComesBackAsTheServersError() {
        val repo = ReposityManager.getInstance().get(LoginReposity::class.java)
        var error: Throwable? = null
        // The wrong password is sent only once the first login has succeeded, so the user exists
        // when it arrives; a failure of either call lands in error.
        repo.login("bob", "one").subscribe({
            repo.login("bob", "two").subscribe({}, { error = it })
        }, { error = it })
        idleUntil { error != null }
        assertEquals(400, (error as RenovaceException).code)
        assertEquals("账号或密码错误", error!!.message)
    }
}
