// Stand-in for the SenseTime effects module (sensetime.senseme.com.effects), written from the app's callers.
package sensetime.senseme.com.effects.utils;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import sensetime.senseme.com.effects.view.FilterItem;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The filters in the assets folder: one item per file, named after the file without its
     * extension, its model being the file's asset path. Empty when the folder is missing or empty.
     */
    public static ArrayList<FilterItem> getFilterFiles(Context context, String folder) {
        ArrayList<FilterItem> items = new ArrayList<>();
        String[] files;
        try {
            files = context.getAssets().list(folder);
        } catch (IOException e) {
            return items;
        }
        if (files == null) return items;
        Arrays.sort(files);
        for (String file : files) {
            int dot = file.lastIndexOf('.');
            items.add(new FilterItem(dot > 0 ? file.substring(0, dot) : file, folder + "/" + file));
        }
        return items;
    }
}
