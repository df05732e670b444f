// Stand-in for ARouter (com.alibaba.android.arouter), written from the app's callers.
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The service that turns objects into extras; the app registers none, so looking it up gives null. */
public interface SerializationService extends IProvider {
}
