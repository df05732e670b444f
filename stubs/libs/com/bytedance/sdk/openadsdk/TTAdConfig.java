// Stand-in for Pangle, the ad SDK (com.bytedance.sdk.openadsdk), written from the app's callers.
package com.bytedance.sdk.openadsdk;

/** The SDK's settings, given to TTAdSdk.init. */
public class TTAdConfig {
    /**
     * Settings are only stored: nothing in these stubs reads them back, so appId, debug and the
     * rest change nothing, unlike Pangle, which applies them at init.
     */
    private String appId;
    private String appName;
    private boolean useTextureView;
    private int titleBarTheme;
    private boolean allowShowNotify = true;
    private boolean debug;
    private int[] directDownloadNetworkType = new int[0];
    private boolean supportMultiProcess;
    private TTCustomController customController;
    private boolean asyncInit;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }

        public Builder appName(String appName) { config.appName = appName; return this; }

        public Builder useTextureView(boolean use) { config.useTextureView = use; return this; }

        public Builder titleBarTheme(int theme) { config.titleBarTheme = theme; return this; }

        public Builder allowShowNotify(boolean allow) { config.allowShowNotify = allow; return this; }

        public Builder debug(boolean debug) { config.debug = debug; return this; }

        /** The network types on which apps from ads may be downloaded without asking. */
        public Builder directDownloadNetworkType(int... types) { config.directDownloadNetworkType = types; return this; }

        public Builder supportMultiProcess(boolean support) { config.supportMultiProcess = support; return this; }

        public Builder customController(TTCustomController controller) { config.customController = controller; return this; }

        public Builder asyncInit(boolean async) { config.asyncInit = async; return this; }

        public TTAdConfig build() { return config; }
    }
}
