package com.quararen.base.helper;

/** Gives the signed-in user's id ("" when nobody is signed in). */
public interface UidProvide {
    String getUid();
}
