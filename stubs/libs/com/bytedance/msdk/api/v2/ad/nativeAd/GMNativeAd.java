// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.GMAdEcpmInfo;

/** A loaded feed ad (none is ever loaded here). */
public interface GMNativeAd {
    GMAdEcpmInfo getBestEcpm();
}
