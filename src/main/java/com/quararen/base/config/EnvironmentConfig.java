package com.quararen.base.config;

import com.quararen.base.been.IMDevelopBean;

/**
 * The room layers' configuration: hosts and IM settings, filled from the start-up host config
 * (com.galmeto.base.env.EnvironmentConfig.updateCahceConfig). Callers reach the one instance as
 * instance, getInstance() or current(), and its settings under each of the names they use.
 */
public class EnvironmentConfig {

    public static final EnvironmentConfig instance = new EnvironmentConfig();

    public final IMDevelopBean imConfig = new IMDevelopBean();

    private EnvironmentConfig() {
    }

    public static EnvironmentConfig getInstance() {
        return instance;
    }

    public static EnvironmentConfig current() {
        return instance;
    }

    public IMDevelopBean getImConfig() {
        return imConfig;
    }

    public IMDevelopBean getSystemConfig() {
        return imConfig;
    }

    public IMDevelopBean getImDevelopBean() {
        return imConfig;
    }

    public IMDevelopBean getAppConfig() {
        return imConfig;
    }

    public IMDevelopBean getEnvironment() {
        return imConfig;
    }

    public IMDevelopBean getEnv() {
        return imConfig;
    }

    public IMDevelopBean getConfig() {
        return imConfig;
    }

    public IMDevelopBean getCurrentEnv() {
        return imConfig;
    }

    public IMDevelopBean getUrlConfig() {
        return imConfig;
    }
}
