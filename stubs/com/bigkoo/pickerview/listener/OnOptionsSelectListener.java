// Stand-in for Android-PickerView 4.x (not served by Maven): receives the chosen index of each
// option column when the picker returns its data.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
