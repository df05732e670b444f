package com.quararen.base.helper;

/** Gives the signed-in user's login token ("" when nobody is signed in). */
public interface UserTokenProvide {
    String getLoginToken();
}
