// Stand-in for libpag (org.libpag), written from the app's callers. The real player is native code;
// this one only checks that the animation file can be opened.
package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/** A PAG animation file from the assets. */
public class PAGFile {
    private PAGFile() {
    }

    /** The file at the given asset path, or null when the assets hold no such file. */
    public static PAGFile Load(AssetManager manager, String path) {
        try (InputStream ignored = manager.open(path)) {
            return new PAGFile();
        } catch (IOException e) {
            return null;
        }
    }
}
