// Stand-in for Android-PickerView 4.x (not served by Maven): receives the chosen date and time when
// the picker returns its data.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
