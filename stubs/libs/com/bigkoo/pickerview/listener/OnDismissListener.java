// Stand-in for Android-PickerView (com.bigkoo.pickerview), written from the app's callers.
package com.bigkoo.pickerview.listener;

/** Told when a picker closes, by its submit or cancel button or by a tap outside. */
public interface OnDismissListener {
    void onDismiss(Object o);
}
