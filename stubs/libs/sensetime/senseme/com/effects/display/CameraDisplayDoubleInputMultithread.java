// Stand-in for the SenseTime effects module (sensetime.senseme.com.effects), written from the app's callers.
package sensetime.senseme.com.effects.display;

import java.util.HashMap;
import java.util.Map;

/**
 * The camera preview renderer with beauty and filter effects. There is no renderer here: this keeps
 * the beauty and filter parameters it is given.
 */
public class CameraDisplayDoubleInputMultithread {
    private final Map<Integer, Float> beautyParams = new HashMap<>();
    private boolean filterEnabled;
    private String filterStyle;
    private float filterStrength = 0.65f;

    /** Sets the strength (0-1) of the beauty effect of the given type. */
    public void setBeautyParam(int type, float value) {
        beautyParams.put(type, value);
    }

    public Float getBeautyParam(int type) {
        return beautyParams.get(type);
    }

    public void enableFilter(boolean enable) {
        filterEnabled = enable;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    /** Chooses the filter by its model path. */
    public void setFilterStyle(String modelPath) {
        filterStyle = modelPath;
    }

    public String getFilterStyle() {
        return filterStyle;
    }

    /** Sets the filter's strength (0-1). */
    public void setFilterStrength(float strength) {
        filterStrength = strength;
    }

    public float getFilterStrength() {
        return filterStrength;
    }
}
