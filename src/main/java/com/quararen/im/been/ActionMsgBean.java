package com.quararen.im.been;

/** A parsed IM message that asks the room to act: which group it belongs to and its action code. */
public interface ActionMsgBean {

    String getGroupId();

    String getImGroupId();

    int getAction();
}
