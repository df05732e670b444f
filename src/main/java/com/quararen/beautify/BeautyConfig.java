package com.quararen.beautify;

/** How the beauty effects start: the SenseTime licence file and the SDK's debug logging. */
public class BeautyConfig {
    private String licensePath = "";
    private boolean debug;

    public String getLicensePath() {
        return licensePath;
    }

    public void setLicensePath(String licensePath) {
        this.licensePath = licensePath;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
