// Stand-in for Anko's support-v4 commons (org.jetbrains.anko.support.v4, not served by Maven):
// starting activities from support fragments and handing arguments to new fragments.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.support.v4.app.Fragment
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

fun <T : Fragment> T.withArguments(vararg params: Pair<String, Any?>): T {
    arguments = bundleOf(*params)
    return this
}
