// Stand-in for Anko commons (org.jetbrains.anko, not served by Maven): starting activities and
// building bundles from key/value pairs.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.os.Bundle
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(this, T::class.java, params)

fun bundleOf(vararg params: Pair<String, Any?>): Bundle = AnkoInternals.toBundle(params)
