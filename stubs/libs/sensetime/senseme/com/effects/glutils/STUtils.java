// Stand-in for the SenseTime effects module (sensetime.senseme.com.effects), written from the app's callers.
package sensetime.senseme.com.effects.glutils;

import android.content.Context;

public final class STUtils {
    private STUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
