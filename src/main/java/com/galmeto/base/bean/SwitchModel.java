package com.galmeto.base.bean;

/** A server switch: whether the feature asked about is on. */
public class SwitchModel {
    private boolean switchs;

    public boolean isSwitchs() {
        return switchs;
    }

    public void setSwitchs(boolean switchs) {
        this.switchs = switchs;
    }
}
