package com.galmeto.base.adMore.util;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class SplashUtils {

    /**
     * The fallback network a splash request names for when the mediation config is not loaded:
     * Pangle, with no app or placement of its own configured.
     */
    public static GMNetworkRequestInfo getGMNetworkRequestInfo() {
        return new GMNetworkRequestInfo("pangle", "", "");
    }
}
