/*
 * Keeps one on/off flag in private shared preferences and, for each activity as it resumes, adds
 * or removes a full-size tinted view on top of its decor view to match the flag. init must be
 * given the Application once, or no resume or pause ever reaches this object. The object holds the
 * resumed activity only from its resume to its pause, so setEyeProtectEnabled can change the
 * screen in view at once. Other activities follow the new flag on their next resume.
 */
package com.allalix.fudao.common.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Eye-protect mode: while it is on, every screen of the app is covered by a warm, translucent
 * filter that lets touches through. The choice is kept across starts.
 */
object EyeProtectManager : Application.ActivityLifecycleCallbacks {

    private const val PREFS = "eye_protect"
    private const val KEY_ENABLED = "enabled"
    private const val FILTER_COLOR = 0x33FF9900
    private const val FILTER_TAG = "eye_protect_filter"

    /**
     * Null before the first resume and between a pause and the next resume; then a change is only
     * stored.
     */
    private var resumed: Activity? = null

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun isEyeProtectEnabled(context: Context): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false)

    fun setEyeProtectEnabled(context: Context, enabled: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply()
        // SharedPreferences.apply updates the in-memory value before the write to disk ends, so a
        // toggle that follows reads the new state.
        resumed?.let { apply(it, enabled) }
    }

    /**
     * Turns the mode over and returns the new state.
     */
    fun toggleEyeProtect(context: Context): Boolean {
        val enabled = !isEyeProtectEnabled(context)
        setEyeProtectEnabled(context, enabled)
        return enabled
    }

    /**
     * Adding and removing both depend on the tag, so resuming the same activity again never stacks
     * a second filter.
     */
    private fun apply(activity: Activity, enabled: Boolean) {
        val decor = activity.window?.decorView as? ViewGroup ?: return
        val filter = decor.findViewWithTag<View>(FILTER_TAG)
        if (enabled && filter == null) {
            // Added as the decor's last child, so it is drawn above all content; being neither
            // clickable nor focusable, it lets touches reach the views beneath.
            decor.addView(View(activity).apply {
                tag = FILTER_TAG
                setBackgroundColor(FILTER_COLOR)
                isClickable = false
                isFocusable = false
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        } else if (!enabled && filter != null) {
            decor.removeView(filter)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = activity
        apply(activity, isEyeProtectEnabled(activity))
    }

    override fun onActivityPaused(activity: Activity) {
        // Compared by identity, so a pause that arrives after another activity's resume does not
        // clear the newer one.
        if (resumed === activity) resumed = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
