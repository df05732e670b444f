// Stand-in for ARouter (com.alibaba.android.arouter), written from the app's callers.
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;

/** One trip to a route: the path, the extras handed to the page and how to start it. */
public final class Postcard {
    private final String path;
    private final Uri uri;
    private final Bundle extras = new Bundle();
    private int flags;
    private int requestCode = -1;

    public Postcard(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Postcard withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    /** Replaces the intent flags of an activity route. */
    public Postcard withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /** An activity route reached from an activity then starts for a result with this code. */
    public Postcard withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Goes to the route from the application context; see {@link #navigation(Context)}. */
    public Object navigation() {
        return navigation(null);
    }

    /**
     * Starts the activity of the route (for a result when a request code was given and the context
     * is an activity) and returns null; for a fragment route returns a new fragment holding the
     * extras as arguments, for a service its single instance; null when no class has the path.
     */
    public Object navigation(Context context) {
        return ARouter.getInstance().navigation(context, this, requestCode);
    }
}
