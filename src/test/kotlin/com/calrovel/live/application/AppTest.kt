/*
 * Robolectric tests of what application start-up leaves in place and of sign-in state across the
 * two UserInfoManager stores. The first test checks the application singleton, the cached context,
 * two directories and that the activity tracker reports a newly set-up activity as current. The
 * second writes a login model, re-reads both stores with init and loadUser, then logs out and
 * re-reads again to check that both are empty.
 */
package com.calrovel.live.application

import android.app.Activity
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.quararen.ut.AppCache
import com.quararen.ut.constans.FileConstants
import com.quararen.ut.helper.ActivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startUpSetsUpTheAppWideParts() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertSame(app, App.getInstance())
        assertSame(app, AppCache.getContext())
        assertTrue(File(FileConstants.CACHE_DIR).isDirectory)
        assertTrue(File(App.FILEPATHHTTP).isDirectory)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, ActivityManager.getInstance().currentActivity())
    }

    @Test
    fun signedInUserSurvivesARestartAndLogOutClearsBothStores() {
        UserInfoManager.updateLoginModel(LoginModel().apply { uid = "42"; token = "t-42" })
        // Both stores are re-read here, so the assertions below check values loaded by these calls
        // rather than only the model just passed in.
        UserInfoManager.init()
        com.quararen.base.helper.UserInfoManager.loadUser()
        assertEquals("42", UserInfoManager.getUserIdtoString())
        assertEquals("42", com.quararen.base.helper.UserInfoManager.getUid())
        assertEquals("t-42", com.quararen.base.helper.UserInfoManager.getLoginToken())

        App.getInstance().onAPPLogOut(false)
        UserInfoManager.init()
        com.quararen.base.helper.UserInfoManager.loadUser()
        assertFalse(UserInfoManager.hasLogin())
        // After logout the other store reports an empty uid instead of the earlier "42".
        assertEquals("", com.quararen.base.helper.UserInfoManager.getUid())
    }
}
