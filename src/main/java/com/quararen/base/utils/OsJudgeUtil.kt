/*
 * Both checks use reflection, so where those classes or methods are absent the exception is caught
 * and they return false or "".
 */
package com.quararen.base.utils

/** Whether the phone runs HarmonyOS, and which version. */
object OsJudgeUtil {

    @JvmStatic
    fun isHarmonyOs(): Boolean = try {
        val buildEx = Class.forName("com.huawei.system.BuildEx")
        "harmony".equals(buildEx.getMethod("getOsBrand").invoke(buildEx)?.toString(), true)
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun getHarmonyVersion(): String = try {
        // The method is static, so invoke gets a null receiver.
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
            .invoke(null, "hw_sc.build.platform.version")?.toString() ?: ""
    } catch (e: Exception) {
        ""
    }
}
