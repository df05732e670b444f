// Stand-in for the SenseTime effects module (sensetime.senseme.com.effects), written from the app's callers.
package sensetime.senseme.com.effects.view;

/** One adjustable beauty item: its effect type, the name shown, and its slider value (0-100). */
public class BeautyItem {
    private final int type;
    private final String text;
    private int progress;

    public BeautyItem(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
