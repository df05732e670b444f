package com.calrovel.live.funaction;

/** The entry picked from a list dialog. */
public interface AdapterItemCallBack {
    void onItemClick(String item);
}
