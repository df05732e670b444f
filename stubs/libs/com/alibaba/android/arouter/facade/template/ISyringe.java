// Stand-in for ARouter (com.alibaba.android.arouter), written from the app's callers.
package com.alibaba.android.arouter.facade.template;

/** Fills a target's @Autowired fields; ARouter.inject looks it up as "<target class>$$ARouter$$Autowired". */
public interface ISyringe {
    void inject(Object target);
}
