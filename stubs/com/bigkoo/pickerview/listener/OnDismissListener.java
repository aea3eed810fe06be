// Stand-in for Android-PickerView 4.x (not served by Maven): told when a picker is closed.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
