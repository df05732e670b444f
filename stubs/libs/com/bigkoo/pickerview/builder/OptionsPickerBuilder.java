// Stand-in for Android-PickerView (com.bigkoo.pickerview), written from the app's callers.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/** Collects the picker's texts, colours and sizes; build() makes the picker with them. */
public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String titleText = "";
    public String submitText = "OK";
    public String cancelText = "Cancel";
    public int titleSize = 18;
    public int subCalSize = 17;
    public int contentTextSize = 18;
    public int titleColor = 0xFF000000;
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int titleBgColor = 0xFFF5F5F5;
    public int bgColor = 0xFFFFFFFF;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) { titleText = text; return this; }

    public OptionsPickerBuilder setSubmitText(String text) { submitText = text; return this; }

    public OptionsPickerBuilder setCancelText(String text) { cancelText = text; return this; }

    public OptionsPickerBuilder setTitleSize(int size) { titleSize = size; return this; }

    /** Text size of the submit and cancel buttons. */
    public OptionsPickerBuilder setSubCalSize(int size) { subCalSize = size; return this; }

    public OptionsPickerBuilder setContentTextSize(int size) { contentTextSize = size; return this; }

    public OptionsPickerBuilder setTitleColor(int color) { titleColor = color; return this; }

    public OptionsPickerBuilder setSubmitColor(int color) { submitColor = color; return this; }

    public OptionsPickerBuilder setCancelColor(int color) { cancelColor = color; return this; }

    public OptionsPickerBuilder setTitleBgColor(int color) { titleBgColor = color; return this; }

    public OptionsPickerBuilder setBgColor(int color) { bgColor = color; return this; }

    /** Colour of the selected option. */
    public OptionsPickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }

    /** Colour of the other options. */
    public OptionsPickerBuilder setTextColorOut(int color) { textColorOut = color; return this; }

    public OptionsPickerBuilder setDividerColor(int color) { dividerColor = color; return this; }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
