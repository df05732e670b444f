// Stand-in for the Aliyun SLS Android producer (com.aliyun.sls.android.producer), written from the app's callers.
package com.aliyun.sls.android.producer;

import android.content.Context;

/** Where logs would go: the endpoint, project and logstore, and the access key. */
public class LogProducerConfig {
    private final String endpoint;
    private final String project;
    private final String logstore;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret) throws LogProducerException {
        if (endpoint == null || project == null || logstore == null) {
            throw new LogProducerException("endpoint, project and logstore are required");
        }
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public String getEndpoint() { return endpoint; }
}
