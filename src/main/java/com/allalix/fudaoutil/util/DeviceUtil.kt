package com.allalix.fudaoutil.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import com.allalix.base.YxBase

/**
 * What kind of device the app runs on, read from the application's own configuration.
 */
object DeviceUtil {

    private val context: Context
        get() = YxBase.application

    /**
     * A large or extra-large screen, as the system classes tablets.
     */
    @JvmStatic
    fun isTablet(): Boolean =
            context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /**
     * A device with a hinge: the system reports a hinge-angle sensor (Android 11 on).
     */
    @JvmStatic
    fun isFoldable(): Boolean =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                    context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)
}
