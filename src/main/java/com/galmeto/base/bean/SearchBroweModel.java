package com.galmeto.base.bean;

import com.galmeto.base.bean.live.LiveModel;

/** One recently viewed anchor: status 1 while live, livedata the live. */
public class SearchBroweModel {
    private int status;
    private LiveModel livedata;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LiveModel getLivedata() {
        return livedata;
    }

    public void setLivedata(LiveModel livedata) {
        this.livedata = livedata;
    }
}
