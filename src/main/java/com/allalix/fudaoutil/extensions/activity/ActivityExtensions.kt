@file:JvmName("ActivityExtensions")

package com.allalix.fudaoutil.extensions.activity

import android.app.Activity
import com.allalix.fudaoutil.extensions.keyboard.hideKeyboard

/**
 * Readies the screen for leaving it for another: the soft keyboard it shows is closed.
 */
fun Activity.prepareForNavigation() {
    hideKeyboard()
}
