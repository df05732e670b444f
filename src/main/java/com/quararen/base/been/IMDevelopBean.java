/*
 * Carries the server addresses, IM SDK numbers, prefixes and costs as private fields with matching
 * get/set pairs. Each string starts non-null: empty for addresses and costs, fixed text for the
 * two prefixes, so a reader gets a usable value before any setter runs.
 */
package com.quararen.base.been;

/**
 * The hosts and IM settings of the room layers; only egg_floating_screen_cost is read-only.
 */
public class IMDevelopBean {
    private String main = "";
    /**
     * imSdkAppId and imAccountType are 0 until their setters run.
     */
    private int imSdkAppId;
    private int imAccountType;
    private String imBigGroupID = "";
    /**
     * prefix and zs_prefix keep these literal defaults until replaced; the first one extends the
     * second.
     */
    private String prefix = "zs_yy_";
    private String zs_prefix = "zs_";
    private String headline_cost = "";
    private String upload = "";
    private String new_main = "";
    private String web_main = "";
    /**
     * With no setter, code that fills this bean through its setters leaves this value at 0.
     */
    private int egg_floating_screen_cost;

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public int getImSdkAppId() {
        return imSdkAppId;
    }

    public void setImSdkAppId(int imSdkAppId) {
        this.imSdkAppId = imSdkAppId;
    }

    public int getImAccountType() {
        return imAccountType;
    }

    public void setImAccountType(int imAccountType) {
        this.imAccountType = imAccountType;
    }

    public String getImBigGroupID() {
        return imBigGroupID;
    }

    public void setImBigGroupID(String imBigGroupID) {
        this.imBigGroupID = imBigGroupID;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * Setters store what they are given, null included, so the non-null defaults no longer hold
     * once a null is set.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getZs_prefix() {
        return zs_prefix;
    }

    public void setZs_prefix(String zs_prefix) {
        this.zs_prefix = zs_prefix;
    }

    public String getHeadline_cost() {
        return headline_cost;
    }

    public void setHeadline_cost(String headline_cost) {
        this.headline_cost = headline_cost;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getNew_main() {
        return new_main;
    }

    public void setNew_main(String new_main) {
        this.new_main = new_main;
    }

    public String getWeb_main() {
        return web_main;
    }

    public void setWeb_main(String web_main) {
        this.web_main = web_main;
    }

    public int getEgg_floating_screen_cost() {
        return egg_floating_screen_cost;
    }
}
