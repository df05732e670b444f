// Stand-in for the Aliyun SLS Android producer (com.aliyun.sls.android.producer), written from the app's callers.
package com.aliyun.sls.android.producer;

/** Told how sending a batch of logs went. */
public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
