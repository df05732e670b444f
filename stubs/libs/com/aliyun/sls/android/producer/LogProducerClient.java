// Stand-in for the Aliyun SLS Android producer (com.aliyun.sls.android.producer), written from the app's callers.
package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects logs for the configured logstore. The log service cannot be reached here: each log is
 * kept in memory and the callback is told it was not sent.
 */
public class LogProducerClient {
    /** The result code reported for a log that could not be sent. */
    public static final int RESULT_SEND_NETWORK_ERROR = 2;

    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final List<Log> logs = new ArrayList<>();

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) throw new LogProducerException("config is required");
        this.config = config;
        this.callback = callback;
    }

    public void addLog(Log log) {
        if (log == null) return;
        synchronized (logs) {
            logs.add(log);
        }
        if (callback != null) {
            callback.onCall(RESULT_SEND_NETWORK_ERROR, null,
                    "not sent: " + config.getEndpoint() + " cannot be reached", 0, 0);
        }
    }

    /** The logs added so far, oldest first. */
    public List<Log> getLogs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }
}
