// Stand-in for LoadSir (com.kingja.loadsir), written from the app's callers.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

/** Maps a status value to the callback (state view) that shows it. */
public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
