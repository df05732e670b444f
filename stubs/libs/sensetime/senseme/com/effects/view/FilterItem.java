// Stand-in for the SenseTime effects module (sensetime.senseme.com.effects), written from the app's callers.
package sensetime.senseme.com.effects.view;

/** One filter: the name shown and the path of its model file. */
public class FilterItem {
    private final String name;
    private final String model;

    public FilterItem(String name, String model) {
        this.name = name;
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }
}
