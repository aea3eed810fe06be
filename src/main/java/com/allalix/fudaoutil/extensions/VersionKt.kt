package com.allalix.fudaoutil.extensions

import android.content.Context

/**
 * The version name of this app's installed package ("3.1.2").
 */
fun Context.getVersionName(): String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

/**
 * The version code of this app's installed package.
 */
@Suppress("DEPRECATION")
fun Context.getVersionCode(): Int = packageManager.getPackageInfo(packageName, 0).versionCode
