// Stand-in for AndroidPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Common part of the pickers: a plain dialog with a title, the picker's wheels in the middle and
 * cancel / submit buttons. Submit reports the chosen value through the subclass's listener.
 */
public abstract class WheelPicker {
    protected final Activity activity;
    protected boolean canceledOnTouchOutside = true;
    protected boolean useWeight = true;
    protected int cancelTextColor = 0xFF000000;
    protected int submitTextColor = 0xFF000000;
    protected int textColorSelected = 0xFF0288CE;
    protected int textColorNormal = 0xFF999999;
    protected int dividerColor = 0xFF0288CE;
    protected int topLineColor = 0xFFDDDDDD;
    protected int labelTextColor = 0xFF0288CE;
    protected int topPadding;
    private CharSequence titleText = "";
    private TextView titleView;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanceledOnTouchOutside(boolean cancel) { canceledOnTouchOutside = cancel; }

    /** Whether the wheels share the width equally. */
    public void setUseWeight(boolean useWeight) { this.useWeight = useWeight; }

    public void setCancelTextColor(int color) { cancelTextColor = color; }

    public void setSubmitTextColor(int color) { submitTextColor = color; }

    public void setTextColor(int selectedColor, int normalColor) {
        textColorSelected = selectedColor;
        textColorNormal = normalColor;
    }

    /**
     * The color is stored but nothing in this stub draws with it. The real picker paints the
     * divider lines between wheel items in this color.
     */
    public void setDividerColor(int color) { dividerColor = color; }

    public void setTopLineColor(int color) { topLineColor = color; }

    public void setLabelTextColor(int color) { labelTextColor = color; }

    public void setTopPadding(int padding) { topPadding = padding; }

    public void setTitleText(CharSequence text) {
        titleText = text;
        if (titleView != null) titleView.setText(text);
    }

    /** The wheels. */
    protected abstract View makeCenterView();

    /** Reports the current choice to the listener. */
    protected abstract void onSubmit();

    public void show() {
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        titleView.setText(titleText);
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        header.addView(titleView);
        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        header.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        View center = makeCenterView();
        center.setPadding(0, topPadding, 0, 0);
        // The choice here sits in a standard AlertDialog with its own cancel and OK buttons. The
        // real picker opens as a popup at the bottom of the window, with cancel, title and submit
        // in its top bar.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(header)
                .setView(center)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (DialogInterface d, int which) -> onSubmit())
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelTextColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitTextColor);
    }

    /** A row for the wheels. */
    protected LinearLayout makeRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    /** Adds a wheel (with an optional label after it) to the row. */
    protected NumberPicker addWheel(LinearLayout row, String label) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        row.addView(wheel, useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (label != null) {
            TextView labelView = new TextView(activity);
            labelView.setText(label);
            labelView.setTextColor(labelTextColor);
            row.addView(labelView);
        }
        return wheel;
    }
}
