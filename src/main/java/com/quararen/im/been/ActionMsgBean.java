package com.quararen.im.been;

/** A parsed IM message that asks the room to act: which group it belongs to and its action code. */
public interface ActionMsgBean {

    String getGroupId();

    String getImGroupId();

    int getAction();

    /** The IM group the message arrived in; kept by the beans that carry no group of their own. */
    default void setImGroupId(String imGroupId) {
    }
}
