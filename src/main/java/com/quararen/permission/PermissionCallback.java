package com.quararen.permission;

/**
 * The answer to a permission request. onDenied gets the first permission the user refused and a
 * line telling what it is needed for; by default it does nothing.
 */
public interface PermissionCallback {

    void onGranted();

    default void onDenied(String permission, String tips) {
    }
}
