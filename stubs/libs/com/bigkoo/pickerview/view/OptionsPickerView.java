// Stand-in for Android-PickerView (com.bigkoo.pickerview), written from the app's callers.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain dialog listing the options (one column). Tapping an option selects it; the submit button
 * reports the selected index to the builder's listener, the cancel button just closes.
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final List<T> items = new ArrayList<>();
    private int selected;
    private AlertDialog dialog;
    private OnDismissListener onDismissListener;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public OptionsPickerView<T> setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public void setPicker(List<T> optionsItems) {
        items.clear();
        if (optionsItems != null) items.addAll(optionsItems);
        selected = 0;
    }

    /**
     * The library's picker is a wheel that by default slides up inside the activity's own window;
     * this stub shows a standard AlertDialog with one tappable list instead.
     */
    public void show() {
        final OptionsPickerBuilder o = options;
        TextView title = new TextView(o.context);
        title.setText(o.titleText);
        title.setTextColor(o.titleColor);
        title.setBackgroundColor(o.titleBgColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, o.titleSize);
        int pad = (int) (12 * o.context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);

        final ListView list = new ListView(o.context);
        list.setDivider(new ColorDrawable(o.dividerColor));
        list.setDividerHeight(1);
        list.setAdapter(new ArrayAdapter<T>(o.context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(position == selected ? o.textColorCenter : o.textColorOut);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, o.contentTextSize);
                return view;
            }
        });
        list.setSelection(selected);
        list.setOnItemClickListener((parent, view, position, id) -> {
            selected = position;
            ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
        });

        dialog = new AlertDialog.Builder(o.context)
                .setCustomTitle(title)
                .setView(list)
                .setNegativeButton(o.cancelText, null)
                .setPositiveButton(o.submitText, (DialogInterface d, int which) -> {
                    if (o.listener != null && selected < items.size()) {
                        o.listener.onOptionsSelect(selected, 0, 0, dialog.getButton(which));
                    }
                })
                .create();
        if (onDismissListener != null) dialog.setOnDismissListener(d -> onDismissListener.onDismiss(this));
        dialog.show();
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(o.bgColor));
        styleButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), o.submitColor);
        styleButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), o.cancelColor);
    }

    private void styleButton(TextView button, int color) {
        if (button == null) return;
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.subCalSize);
    }
}
