/*
 * Fragment pager adapter that remembers the tag of each page fragment, so subclasses can reconnect
 * to fragments that the FragmentManager restores by itself. instantiateItem records the tags,
 * saveState writes them into a Bundle, and restoreState looks up each saved tag. restoreState then
 * hands any fragment it finds to attachFragment, the same hook getItem calls for newly created
 * pages.
 */
package com.allalix.fudao.pager

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import com.tencent.bugly.crashreport.BuglyLog

abstract class RestorableFragmentPagerAdapter(private val fragmentManager: FragmentManager, private val count: Int) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Holds one slot per page, which stays null until that position is instantiated.
     */
    private val tags: ArrayList<String?> = ArrayList<String?>().apply {
        repeat(count) {
            add(null)
        }
    }

    final override fun getCount(): Int {
        return count
    }

    final override fun getItem(position: Int): Fragment {
        return createFragment(position).apply {
            attachFragment(position, this)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return (super.instantiateItem(container, position) as Fragment).apply {
            tags[position] = this.tag
        }
    }

    private fun restoreFragment(position: Int, tag: String) {
        fragmentManager.findFragmentByTag(tag)?.let {
            BuglyLog.i("1451", "restore fragment success: ${it.javaClass.simpleName}")
            attachFragment(position, it)
        }
    }

    fun restoreState(bundle: Bundle?) {
        val tags = bundle?.getStringArrayList(BUNDLE_KEY_TAG_LIST)
        BuglyLog.i("1451", "${tags?.joinToString() ?: "null"}")
        // Null tags, which belong to pages that were never instantiated, are skipped, and a tag
        // with no matching fragment in the manager is ignored.
        tags?.forEachIndexed { position, tag ->
            tag?.let {
                restoreFragment(position, tag)
            }
        }
    }

    fun saveState(bundle: Bundle?) {
        bundle?.putStringArrayList(BUNDLE_KEY_TAG_LIST, tags)
        BuglyLog.i("1451", tags.joinToString())
    }

    abstract fun createFragment(position: Int): Fragment

    abstract fun attachFragment(position: Int, fragment: Fragment)

    companion object {
        private const val BUNDLE_KEY_TAG_LIST = "BUNDLE_KEY_TAG_LIST"
    }
}
