/*
 * Opens BeanInfoActivity from the given context with an explicit intent.
 */
package com.vellevia.views;

import android.content.Context;
import android.content.Intent;

import com.vellevia.activity.BeanInfoActivity;

public class BeanInfoShower {

    public void show(Context context) {
        context.startActivity(new Intent(context, BeanInfoActivity.class));
    }
}
