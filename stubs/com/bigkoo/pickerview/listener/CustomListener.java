// Stand-in for Android-PickerView 4.x (not served by Maven): lets the caller wire up its own header
// layout (title, confirm and cancel buttons) once the picker has inflated it.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
