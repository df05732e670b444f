// Stand-in for antifake (com.snail.antifake.jni.EmulatorDetectUtil), written from the app's callers.
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

/** Tells an emulator from a phone by what the Build properties say about the device. */
public final class EmulatorDetectUtil {
    private EmulatorDetectUtil() {
    }

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }
}
