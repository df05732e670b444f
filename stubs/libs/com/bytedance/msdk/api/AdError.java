// Stand-in for GroMore, the Pangle mediation SDK (com.bytedance.msdk), written from the app's callers.
package com.bytedance.msdk.api;

/** Why an ad did not load or show. */
public class AdError {
    /** No ad network filled the request. */
    public static final int ERROR_CODE_NO_FILL = 20005;

    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error every request gets here: no ad network can be reached, so nothing fills. */
    public static AdError noFill() {
        return new AdError(ERROR_CODE_NO_FILL, "no ad fill: no ad network is reachable");
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
